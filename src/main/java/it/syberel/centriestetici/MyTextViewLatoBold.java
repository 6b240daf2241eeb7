/*
 * A text view that adds no behaviour and only passes context and XML attributes to
 * AppCompatTextView.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextViewLatoBold extends AppCompatTextView {
	
	public MyTextViewLatoBold(Context context, AttributeSet attrs) {
		 
		super(context, attrs);
		
	}

}
