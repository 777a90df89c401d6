/*
 * Stand-in for the missing part of the AT911 reader SDK (com.ellevio): symbol length widget
 * Only the members the present code calls; the device itself is not rebuilt.
 */
package com.ellevio.app.barcode.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Two number fields side by side: the first and second length of a symbology.
 */
public class SymbolLength extends LinearLayout {

	private EditText mLength1;
	private EditText mLength2;

	public SymbolLength(Context context) {
		super(context);
		init(context);
	}

	public SymbolLength(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		mLength1 = newField(context);
		mLength2 = newField(context);
		addView(mLength1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mLength2, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private EditText newField(Context context) {
		EditText field = new EditText(context);
		field.setInputType(InputType.TYPE_CLASS_NUMBER);
		field.setSingleLine(true);
		return field;
	}

	public int getLength1() {
		return parse(mLength1);
	}

	public int getLength2() {
		return parse(mLength2);
	}

	public void setLength(int length1, int length2) {
		mLength1.setText(String.valueOf(length1));
		mLength2.setText(String.valueOf(length2));
	}

	private int parse(EditText field) {
		try {
			return Integer.parseInt(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
