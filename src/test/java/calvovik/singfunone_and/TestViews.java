package calvovik.singfunone_and;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finds the views that the screens build in code, without ids. */
final class TestViews {

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    static <T extends TextView> T withText(View root, Class<T> type, String text) {
        for (T view : all(root, type)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
