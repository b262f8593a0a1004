/*
 * A holder whose bind ignores its data, so the row shows its layout exactly as inflated.
 */
package com.smart.scan.homepage.home.ui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

public class NormalViewHolder extends IViewHolder {

    public NormalViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object data) {

    }
}
