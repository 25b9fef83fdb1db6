// Stand-in for AlignTextView (not served): a TextView whose lines are justified.
package me.codeboy.android.aligntextview;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlignTextView extends TextView {
    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }
}
