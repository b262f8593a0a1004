/*
 * A title bar with a back icon on the left and a centred source-to-target language picker.
 * setInputLanguages fills the two labels from the entries flagged selected. Each label's tag holds
 * the language code that getSourceLanguage and getTargetLanguage return. Tapping a label opens a
 * bottom dialog listing copies of the languages. Choosing a new source may also swap the target to
 * that source's preselected target when the current target is not among its targets. Both dialog
 * lists are built from inputLanguages; before setInputLanguages provides them, the dialog shows an
 * empty list.
 */
package com.smart.scan.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.InputLanguage;
import com.smart.scan.homepage.home.bean.Language;
import com.smart.scan.library.ui.drawable.PressedRippleDrawable;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.DialogUtil;
import com.smart.scan.library.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransCropResultTitleBar extends FrameLayout implements View.OnClickListener {

	/**
	 * Converted once when the class loads.
	 */
	public static final int ICON_WIDTH = DisplayUtils.dp2px(40);
	public static final int ICON_HEIGHT = DisplayUtils.dp2px(40);

	private ImageView backView;
	// 从哪种语言
	private TextView fromText;
	// 到那种语言
	private TextView toText;
	private Context context;
	// 输入语言数据
	private List<InputLanguage> inputLanguages;

	public TransCropResultTitleBar(Context context) {
		this(context, null);
	}

	public TransCropResultTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TransCropResultTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/** 更新目标语言 */
	private void updateTargetLanguage(String from, String to) {
		if (inputLanguages == null) return;
		for (InputLanguage inputLanguage : inputLanguages) {
			if (inputLanguage == null) continue;
			if (TextUtils.equals(inputLanguage.name, from)) {
				if (inputLanguage.targets == null || inputLanguage.targets.size() == 0) break;
				String selectedLanguage = "";
				String selectedLanguageCode = "";
				for (Language language : inputLanguage.targets) {
					if (language.selected) {
						selectedLanguage = language.name;
						selectedLanguageCode = language.code;
					}
					if (TextUtils.equals(language.name, to)) return;
				}
				if (!TextUtils.isEmpty(selectedLanguage)) {
					toText.setText(selectedLanguage);
					toText.setTag(selectedLanguageCode);
				}
				break;
			}
		}
	}

	/** 获取语言数据 */
	private List<Language> getLanguageList(boolean isFrom, String from) {
		if (inputLanguages == null) return null;

		ArrayList<Language> target = new ArrayList<>();

		if (!isFrom) {
			for (InputLanguage inputLanguage : inputLanguages) {
				if (TextUtils.equals(inputLanguage.name, from)) {
					if (inputLanguage.targets != null) {
						for (Language language : inputLanguage.targets) {
							Language temp = new Language(language.name, language.code, language.selected);
							target.add(temp);
						}
					}
					break;
				}
			}
		} else {
			for (InputLanguage inputLanguage : inputLanguages) {
				Language temp = new Language(inputLanguage.name, inputLanguage.code, inputLanguage.selected);
				target.add(temp);
			}
		}
		return target;
	}

	/*
	 * dialog显示事件
	 */
	private static void onDialogShow(DialogInterface dialog) {
	}

	/**
	 * The content is inflated without attaching so it can be added with centred wrap-content
	 * parameters. The back icon is added first and sits at the start with a 5dp margin.
	 */
	private void initView(Context context) {

		this.context = context;

		// 添加返回按钮
		backView = new ImageView(context);
		LayoutParams backLp = new LayoutParams(ICON_WIDTH, ICON_HEIGHT);
		backLp.setMargins(DisplayUtils.dp2px(5), 0, 0, 0);
		backLp.gravity = Gravity.CENTER_VERTICAL;
		backView.setScaleType(ImageView.ScaleType.CENTER);
		ViewCompat.setBackground(backView, new PressedRippleDrawable());
		this.addView(backView, backLp);

		// 添加返回符号
		backView.setImageResource(R.drawable.titlebar_back);

		// 添加语言选择容器
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_trans_class_choose, this, false);
		LayoutParams contentLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentLp.gravity = Gravity.CENTER;
		this.addView(contentView, contentLp);

		// 点击事件
		contentView.findViewById(R.id.from).setOnClickListener(this);
		contentView.findViewById(R.id.to).setOnClickListener(this);

		// 选择的语言
		fromText = contentView.findViewById(R.id.trans_from);
		toText = contentView.findViewById(R.id.trans_to);
	}

	// isFrom: true -> 选择 from
	private void showLanguageDialog(final boolean isFrom) {
		// The current label texts act as the names used to look up targets and to mark the
		// selected row.
		String from = fromText.getText().toString();
		String to = toText.getText().toString();
		List<Language> data = getLanguageList(isFrom, from);

		// The dialog is shown before its custom content and window size are set. AlertDialog
		// installs its own layout when first shown, which would replace content set earlier.
		final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();

		Window win = mAlertDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.DialogAnimation);
		mAlertDialog.setCanceledOnTouchOutside(true);

		// 设置dialog展示的监听事件
		mAlertDialog.setOnShowListener(dialog -> onDialogShow(dialog));

		// 显示弹窗
		DialogUtil.show(mAlertDialog);

		// 创建自定义布局
		View customView = LayoutInflater.from(context).inflate(R.layout.layout_trans_class_choose_dialog, null);

		RecyclerView rv = customView.findViewById(R.id.rv_trans_class);
		LinearLayoutManager lm = new LinearLayoutManager(context);
		rv.setLayoutManager(lm);
		TransClassAdapter adapter = new TransClassAdapter(context, data, isFrom ? from : to);
		// `to` is the target name captured when the dialog opened.
		adapter.setOnItemClickListener((language, code) -> {
			// 将冲突的更新
			onLanguageSelected(isFrom, to, mAlertDialog, language, code);
		});
		rv.setAdapter(adapter);
		ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) rv.getLayoutParams();
		// Each row is given 48dp, capped at 10 rows. For example, 3 items give 144dp and 25 items
		// give 480dp with scrolling. An empty list still gets one row of height.
		if (data != null && data.size() > 0) {
			// 最多显示10项的高度
			params1.height = DisplayUtils.dp2px(48) * Math.min(data.size(), 10);
		} else {
			params1.height = DisplayUtils.dp2px(48);
		}
		rv.setLayoutParams(params1);

		mAlertDialog.setContentView(customView);

		WindowManager.LayoutParams params = win.getAttributes();
		params.width = DisplayUtils.getScreenWidth();
		// Adds 60dp for the rest of the dialog layout around the list.
		params.height = params1.height + DisplayUtils.dp2px(60);
		win.setAttributes(params);
	}

	/** 语言选择 */
	private void onLanguageSelected(boolean isFrom, String to, AlertDialog mAlertDialog, String language, String code) {
		// Choosing a source also checks whether the current target is still offered; choosing a
		// target only updates its own label.
		if (isFrom) {
			fromText.setText(language);
			fromText.setTag(code);
			updateTargetLanguage(language, to);
		} else {
			toText.setText(language);
			toText.setTag(code);
		}
		mAlertDialog.dismiss();
	}

	/** 获取选择的from语言码 */
	public String getSourceLanguage() {
		if (fromText == null) return "";
		// The tag is null until setInputLanguages or a selection sets it; the empty string is
		// returned only when the view is missing.
		return (String) fromText.getTag();
	}

	/** 获取选择的to语言码 */
	public String getTargetLanguage() {
		if (toText == null) return "";
		return (String) toText.getTag();
	}

	@SuppressLint("NonConstantResourceId") @Override
	public void onClick(View v) {

		if (v == null) return;
		// Drops rapid repeat taps so two dialogs are not stacked.
		if (ClickUtils.isFastClick()) return;

		switch (v.getId()) {
			case R.id.from:
				showLanguageDialog(true);
				break;
			case R.id.to:
				showLanguageDialog(false);
				break;
		}
	}

	public void setBackClickListener(View.OnClickListener listener) {
		if (backView != null) backView.setOnClickListener(listener);
	}

	/**
	 * Keeps the given list itself, not a copy. Only the first source flagged selected and its
	 * first selected target fill the labels. If no entry is flagged, the labels keep their
	 * previous text and tags.
	 */
	public void setInputLanguages(List<InputLanguage> inputLanguages) {
		this.inputLanguages = inputLanguages;
		if (this.inputLanguages == null || this.inputLanguages.size() == 0) return;
		for (InputLanguage inputLanguage : this.inputLanguages) {
			if (inputLanguage.selected) {
				fromText.setText(inputLanguage.name);
				fromText.setTag(inputLanguage.code);
				if (inputLanguage.targets != null) {
					for (Language language : inputLanguage.targets) {
						if (language.selected) {
							toText.setText(language.name);
							toText.setTag(language.code);
							break;
						}
					}
				}
				break;
			}
		}
	}
}
