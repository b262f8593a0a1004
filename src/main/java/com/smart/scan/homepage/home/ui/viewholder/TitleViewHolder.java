/*
 * Shows a section heading: bind puts the item into tv_title when it is a String and otherwise
 * leaves the previous text.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smart.scan.R;

public class TitleViewHolder extends IViewHolder {

    private TextView titleText;

    public TitleViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(Object data) {
        if (!(data instanceof String)) {
            return;
        }
        String title = ((String) data);
        titleText.setText(title);
    }
}
