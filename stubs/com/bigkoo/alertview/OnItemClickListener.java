// Stand-in for AlertView (com.bigkoo.alertview), which no registry serves: told which button of the
// dialog was pressed. The given object is the AlertView; position -1 is the cancel button, the other
// buttons count from 0 in the order they were given (destructive ones first, then the others).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
