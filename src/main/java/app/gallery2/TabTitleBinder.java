package app.gallery2;

import android.content.Context;
import android.widget.TextView;

public class TabTitleBinder implements i.a.a.a.d.a.d.a.b_2 {
    public final TextView label;
    public final Context context;

    public TabTitleBinder(TagIndicatorAdapter adapter, TextView label, Context context) {
        this.label = label;
        this.context = context;
    }
}
