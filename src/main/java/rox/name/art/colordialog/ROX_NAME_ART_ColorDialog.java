package rox.name.art.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import rox.name.art.R;

/**
 * Colour picker dialog: bars for red, green and blue (0..255), and for alpha when the caller
 * supports transparency, set the colour that the preview swatch shows. OK reports that colour to
 * the listener; Cancel, the back key or a touch outside reports a cancel. Without alpha support
 * the colour is always opaque.
 */
public class ROX_NAME_ART_ColorDialog {

    public interface OnColorDialogListener {
        void onCancel(ROX_NAME_ART_ColorDialog dialog);

        void onOk(ROX_NAME_ART_ColorDialog dialog, int color);
    }

    private final Dialog dialog;
    private final View preview;
    private final SeekBar sbAlpha, sbRed, sbGreen, sbBlue;

    public ROX_NAME_ART_ColorDialog(Context context, boolean supportsAlpha, int initialColor, final OnColorDialogListener listener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rox_name_art_color_dialog);

        preview = dialog.findViewById(R.id.color_dialog_preview);
        sbAlpha = dialog.findViewById(R.id.color_dialog_alpha);
        sbRed = dialog.findViewById(R.id.color_dialog_red);
        sbGreen = dialog.findViewById(R.id.color_dialog_green);
        sbBlue = dialog.findViewById(R.id.color_dialog_blue);

        // Without alpha support the alpha bar is hidden and stays at 255, so the colour is opaque.
        if (supportsAlpha) {
            sbAlpha.setProgress(Color.alpha(initialColor));
        } else {
            dialog.findViewById(R.id.color_dialog_alpha_row).setVisibility(View.GONE);
            sbAlpha.setProgress(255);
        }
        sbRed.setProgress(Color.red(initialColor));
        sbGreen.setProgress(Color.green(initialColor));
        sbBlue.setProgress(Color.blue(initialColor));
        updatePreview();

        SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbAlpha.setOnSeekBarChangeListener(onChange);
        sbRed.setOnSeekBarChangeListener(onChange);
        sbGreen.setOnSeekBarChangeListener(onChange);
        sbBlue.setOnSeekBarChangeListener(onChange);

        // Every way of cancelling the dialog (Cancel button, back key, touch outside) ends here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onCancel(ROX_NAME_ART_ColorDialog.this);
            }
        });

        dialog.findViewById(R.id.color_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.color_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onOk(ROX_NAME_ART_ColorDialog.this, color());
            }
        });
    }

    /** The colour the bars set now. */
    private int color() {
        return Color.argb(sbAlpha.getProgress(), sbRed.getProgress(), sbGreen.getProgress(), sbBlue.getProgress());
    }

    private void updatePreview() {
        preview.setBackgroundColor(color());
    }

    public void show() {
        dialog.show();
    }
}
