/*
 * Offers an app update in a full-width dialog at the bottom of the screen. Cancel only closes it;
 * confirm asks the SystemModel singleton to download the file at the URL given to the constructor,
 * then closes. The layout is built and the handlers set in the constructor.
 */
package com.neusoft.denza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.service.SystemModel;

public class UpdateDialog extends Dialog  {
    Button sure_btn,cancle_dl_btn,cancle_btn,dl_btn;
    String apkUrl;
    TextView update_contents;
    TextView ver_num;

    /**
     * Taken from the shared SystemModel instance when this dialog is created.
     */
    SystemModel model =SystemModel.getInstance();

    private Context mContext;
    public UpdateDialog(Context context, String url) {
        super(context,R.style.Dialog_Style);
        this.mContext = context;
        apkUrl=url;
        setCustomDialog();
    }

    private void setCustomDialog(){
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update,null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        getWindow().setLayout(-1,-2);
        getWindow().setGravity(Gravity.BOTTOM);
        ver_num=mView.findViewById(R.id.ver_num);
        update_contents=mView.findViewById(R.id.ver_content);
       sure_btn=mView.findViewById(R.id.sure_btn);
       cancle_btn=mView.findViewById(R.id.cancle_btn);
        super.setContentView(mView);
        init();
    }

    private void init(){
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the download before dismissing, using the constructor's context and the
                // label "Denza".
                model.doDownloadByUrl(apkUrl,mContext,"Denza");
                dismiss();
            }
        });
    }

}
