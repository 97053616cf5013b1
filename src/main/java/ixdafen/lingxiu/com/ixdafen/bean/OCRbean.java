/*
 * Holds an OCR answer's recognised lines: words_result lists them, and each entry's words is the
 * text of one line, or null when the answer lacks it.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Lines of text recognised in a photo (RecognizeService.recGeneralBasic).
 */
public class OCRbean {

    private List<WordsResultBean> words_result;

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
