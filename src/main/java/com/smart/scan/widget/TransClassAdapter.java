/*
 * A RecyclerView adapter that lists languages by name, marks the chosen one with a check view and
 * a highlight colour, and reports taps as name and code. The constructor keeps the non-null
 * entries of the given list in its own list. It also sets the selected flag on each passed
 * Language object, so those objects are changed in place.
 */
package com.smart.scan.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.Language;
import com.smart.scan.platform.MPlatform;

import java.util.ArrayList;
import java.util.List;

public class TransClassAdapter extends RecyclerView.Adapter<TransClassAdapter.IViewHolder> {

	private final Context context;
	private OnItemClickListener itemClickListener;
	private ArrayList<Language> languages;

	public TransClassAdapter(Context context, List<Language> data, String selectedLanguage) {
		this.context = context;
		languages = new ArrayList<>();
		// With null or empty data the list stays empty and the count is 0.
		if (data == null || data.size() == 0) return;
		for (Language language : data) {
			if (language == null) continue;
			// Every entry whose name equals selectedLanguage is marked, so duplicate names all
			// show as selected. A null selectedLanguage marks none.
			if (language.name.equals(selectedLanguage)) {
				language.selected = true;
			} else {
				language.selected = false;
			}
			languages.add(language);
		}
	}

	private void onItemClicked(Language t, View v) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(t.name, t.code);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull final IViewHolder ivh, final int index) {

		if (ivh == null) return;
		if (index < 0 || index >= languages.size()) return;
		final Language data = languages.get(index);
		if (data == null) return;

		ivh.nameView.setText(data.name);

		// 选中的
		if (data.selected) {
			ivh.selectedView.setVisibility(View.VISIBLE);
			// The highlight colour depends on MPlatform.isHomeworkBuild().
			if (MPlatform.isHomeworkBuild()) {
				ivh.nameView.setTextColor(Color.parseColor("#FF00B8AC"));
			} else {
				ivh.nameView.setTextColor(Color.parseColor("#FF4667FF"));
			}
		} else {
			// Holders are recycled, so the unselected state must be reset explicitly. Otherwise a
			// reused row could keep an old check mark and colour.
			ivh.selectedView.setVisibility(View.GONE);
			ivh.nameView.setTextColor(Color.parseColor("#FF000000"));
		}

		// The lambda captures this row's Language, and each bind replaces the previous listener on
		// a recycled view.
		ivh.itemView.setOnClickListener(v -> onItemClicked(data, v));
	}

	@NonNull
	@Override
	public IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_trans_class_choose_dialog, parent, false);
		IViewHolder ivh = new IViewHolder(itemView);
		return ivh;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getItemCount() {
		return languages == null ? 0 : languages.size();
	}

	public static class IViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public ImageView selectedView;

		public IViewHolder(@NonNull View itemView) {
			super(itemView);
			nameView = itemView.findViewById(R.id.tv_name);
			selectedView = itemView.findViewById(R.id.selected);
		}
	}

	/**
	 * Receives the display name and the language code of the tapped row.
	 */
	public interface OnItemClickListener {
		void onItemClick(String language, String code);
	}
}
