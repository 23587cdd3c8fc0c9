/*
 * Shows a dialog with a title, a message, an optional image and two text buttons, all taken from
 * the constructor. onCreate loads the layout and InitViews fills in the texts. Either button
 * passes the clicked view to the CustomDialogListener and then closes the dialog, so callers tell
 * the buttons apart by view id.
 */
package hd.filter.camera.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hd.filter.camera.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private String content;//对话框内容
    private String title,mDetermine,mCancel;//标题、确定按钮、取消按钮文字
    private int mDrawableImg;//显示图片
    private TextView Dlg_Content;
    private TextView HintText;//标题
    private TextView text_dialog;
    private ImageView himtImg;
    private TextView cancelText;
    private CustomDialogListener cdListener;

    /**
     * PropertyText becomes the cancel button's text and DetermineText the confirm button's text;
     * null strings or a zero image id leave the layout's own content in place.
     */
    public CustomDialog(Context context, int theme,
                        String PropertyText, String TitleText,String content, String DetermineText,int drawableImg,
                        CustomDialogListener cdListener) {
        super(context, theme);
        this.cdListener = cdListener;
        this.title =TitleText;
        this.content =content;
        this.mDetermine=DetermineText;
        this.mDrawableImg=drawableImg;
        this.mCancel=PropertyText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_layo);
        setCanceledOnTouchOutside(false);//点击外部不消失
        InitViews();
    }
    private void InitViews() {
        // The cancel text sits on the view with id positiveButton and the confirm text on
        // negativeButton, so listeners that check ids must map them this way.
        cancelText= (TextView) findViewById(R.id.positiveButton);//取消按钮
        Dlg_Content= (TextView) findViewById(R.id.negativeButton);
        text_dialog= (TextView) findViewById(R.id.text_dialog);
        HintText= (TextView) findViewById(R.id.HintText);//提示语句id
        himtImg= (ImageView) findViewById(R.id.himtImg);
        //添加监听器
        cancelText.setOnClickListener(this);
        Dlg_Content.setOnClickListener(this);
        //赋值内容
        if(mCancel!=null) {
            cancelText.setText(mCancel);//取消
        }
        if(content!=null){
           text_dialog.setText(content);
        }
        if(mDetermine!=null) {
            Dlg_Content.setText(mDetermine);//确定按钮
        }
        if(title!=null) {
            HintText.setText(title);//提示语句
        }
        if(mDrawableImg!=0) {
            himtImg.setBackgroundResource(mDrawableImg);//提示图片
        }
    }
    @Override
    public void onClick(View v) {
        // The listener is called before dismiss and is used without a null check.
        cdListener.OnClick(v);
        dismiss();

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
}
