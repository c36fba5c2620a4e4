/*
 * A bottom popup for editing a nickname. k() binds the EditText, fills it with name and moves the
 * cursor to the end, and gives the cancel and confirm buttons their own listener objects built
 * with this dialog. getInputInfo reads the current text. The et property is set only in k(), so
 * getEt and getInputInfo throw if they are called before it.
 */
package com.jalralor.JalralorSmart.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lxj.xpopup.core.BottomPopupView;
import com.jalralor.JalralorSmart.R;

import java.util.LinkedHashMap;

import handlers.ConfirmClickListener;

import runtime.KotlinIntrinsics;

import callbacks.ViewClickListener;

public final class NickNameDialog extends BottomPopupView {

    public EditText editText;

    public String name;
    public OnNameConfirmListener onclickListener;

    public static final int $stable = 0;

    public interface OnNameConfirmListener {
        void onCancelled();

        void onNameConfirmed(String str);
    }

    public NickNameDialog(Context context) {
        super(context);
        new LinkedHashMap<>();
    }

    public final EditText getEt() {
        EditText editText = this.editText;
        if (editText != null) {
            return editText;
        }
        KotlinIntrinsics.throwUninitializedPropertyAccessException("et");
        throw null;
    }

    public final String getInputInfo() {
        // Read live from the field, so the result includes any edits made since k().
        return getEt().getText().toString();
    }

    public final String getName() {
        return this.name;
    }

    public final OnNameConfirmListener getOnclickListener() {
        return this.onclickListener;
    }

    @Override
    public int getImplLayoutId() {
        return 2131492984;
    }

    @Override
    public void k() {
        View findViewById = findViewById(R.id.etNickName);
        // A layout without etNickName fails here, at the null check, instead of later.
        KotlinIntrinsics.checkNotNullExpressionValue(findViewById, "findViewById<EditText>(R.id.etNickName)");
        setEt((EditText) findViewById);
        ((Button) findViewById(R.id.btCancel)).setOnClickListener(new ViewClickListener(this, 13));
        ((Button) findViewById(2131297318)).setOnClickListener(new ConfirmClickListener(this, 9));
        // A null name makes the field show empty text.
        getEt().setText(this.name);
        // Moves the cursor after the prefilled text. The length is read after setText, so it
        // matches the new content.
        getEt().setSelection(getEt().getText().length());
    }

    public final void setEt(EditText editText) {
        KotlinIntrinsics.checkNotNullParameter(editText, "<set-?>");
        this.editText = editText;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setOnclickListener(OnNameConfirmListener onNameConfirmListener) {
        this.onclickListener = onNameConfirmListener;
    }
}
