/*
 * Collects a vehicle owner's phone number, plate and free text, checks the plate, and turns the
 * values into a saved QR code image before moving to the code screen. Clicks arrive at
 * onViewClicked: the province button opens a picker that fills the plate prefix, and the query
 * button runs submit. submit trims the inputs into shared string fields and validates phone, plate
 * body and full plate format in that order. Only if all pass does it call creatErWeiMa, which
 * packs the values into JSON on a query string, encodes it as a 300 by 300 QR bitmap and hands it
 * to saveErWeiMa. saveErWeiMa writes the file, requests a media scan, opens OwenerCodeActivity and
 * finishes this screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.io.IOException;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.Constants;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OwenerActivity extends BaseActivity {


    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_shenghao)
    TextView tvShenghao;
    @InjectView(R.id.et_number)
    EditText etNumber;
    @InjectView(R.id.ll_number)
    LinearLayout llNumber;
    @InjectView(R.id.et_tel)
    EditText etTel;
    @InjectView(R.id.et)
    EditText et;
    @InjectView(R.id.tv_query)
    TextView tvQuery;
    /**
     * tel, carNum, num and str are filled by submit and then read by creatErWeiMa, so that method
     * depends on submit having run first.
     */
    private String tel;
    private String carNum;
    private String num;
    private String str;
    private String sfsx;
    /**
     * Province abbreviations offered by selectShenghao. The tapped row index maps straight into
     * this array, so the array order is the order shown in the dialog.
     */
    private String[] shenghaoArr = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "闽", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉",
            "贵", "粤", "青", "藏", "川", "宁", "琼"};
    /**
     * Layout inflation and view binding run before super.onCreate, so the bound fields are already
     * set when the base class's onCreate executes.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_owner_information);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tvTitle.setText("车主个人资料");


    }


    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }



    @OnClick({R.id.iv_back, R.id.tv_shenghao, R.id.tv_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.tv_shenghao:
                selectShenghao();
                break;
            case R.id.tv_query:

                submit();
                break;
        }
    }

    private void submit() {
        // The plate body is upper-cased so lowercase input can still match the A-Z classes in
        // checkShopSign. For example, "b12345" with prefix "京" becomes the plate "京B12345".
        num = etNumber.getText().toString().trim().toUpperCase();
        tel = etTel.getText().toString().trim();
        carNum = tvShenghao.getText().toString() + num;
        str = et.getText().toString().trim();


        // The checks stop at the first failure, so only one toast shows. An empty num is reported
        // here before the format check, which would also reject it.
        if (TextUtils.isEmpty(tel)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(num)) {
            showToast("请输入车牌号");
        } else if (checkShopSign(carNum)) {
            showToast("请输入正确的车牌号");
        } else {
            creatErWeiMa();
        }

    }

    private void creatErWeiMa() {
        String content = "http://www.appsite.example/inviteRegister/toDownLoadPage.do";
        JSONObject jo = new JSONObject();
        try {
            jo.put("type", "nuoche");
            jo.put("tel", tel);
            jo.put("licenseplate", carNum);
            jo.put("content", str);
            content = content + "?value=" + jo.toString().replace("?", "\\u003f").replace("=", "\\u003d");
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.fenxianglogo01);
            Bitmap bitmap = EncodingUtils.createQRCode(content, 300, 300, bmp);
            saveErWeiMa(bitmap, num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as nuoche.jpg and broadcasts a media-scan request for the file
     * Constants.nuoche so the system indexes it. It then opens OwenerCodeActivity and closes this
     * screen. On IOException it stays on this screen and shows a failure toast instead.
     */
    private void saveErWeiMa(Bitmap bitmap, String id) {

        // 首先保存图片
        try {
            MyUtils.saveFile(bitmap, "nuoche.jpg");
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(Constants.nuoche);
            intent.setData(uri);
            activity.sendBroadcast(intent);
            startActivity(new Intent(activity, OwenerCodeActivity.class));
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            showToast("二维码保存失败");
        }
    }

    /**
     * 判断车牌号是否为空或格式不正确
     *
     * @param shopSign
     * @return 为空或格式不正确时返回 true
     */
    public static boolean checkShopSign(String shopSign) {
        if (shopSign == null || shopSign.equals("")) {
            return true;
        }

        // The pattern needs exactly seven characters: one character in U+4E00 to U+9FA5, one
        // uppercase letter, then five uppercase letters, digits or underscores. "京A1234" has only
        // four characters after the letter, so it fails to match and this returns true.
        return !shopSign.matches("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$");
    }


    /**
     * The dialog lists shenghaoArr, and which is the tapped row index. That entry becomes the text
     * of tvShenghao, which submit later uses as the plate prefix.
     */
    private void selectShenghao() {

        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setItems(shenghaoArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                tvShenghao.setText(shenghaoArr[which]);
            }
        });
        adb.show();
    }
}
