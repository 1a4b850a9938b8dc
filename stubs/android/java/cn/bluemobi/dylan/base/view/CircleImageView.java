/* Stand-in for the dylan base library's CircleImageView (not the real library): hands on to
 * de.hdodenhof.circleimageview.CircleImageView. */
package cn.bluemobi.dylan.base.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
