/*
 * Handles finger lifts on a TextView by mapping the touch point to a character offset and reading
 * the URLSpan there. A matching link is stripped of its prefix and handed to the listener, and the
 * event is consumed. Everything else, including matching links when no listener is set, goes to
 * LinkMovementMethod.
 */
package ru.nortemex.fishbook.ui.text;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import ru.nortemex.fishbook.util.UrlUtils;

/**
 * Movement method that sends taps on links with the app prefix to a listener, and leaves
 * other links to the default handling.
 */
public class LinkTouchMethod extends LinkMovementMethod {
    private Context context;
    private LinkClickListener listener;

    public interface LinkClickListener {
        void onLinkClick(String url);
    }
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        // Only ACTION_UP is checked, so ACTION_DOWN and moves still reach the default handling.
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. Example: x 120 with 16 px total left padding and no scroll becomes 104.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // An empty range at off returns spans that cover that offset; only the first one is
            // examined.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0 && link[0].getURL().startsWith("ru.nortemex.fishbook") && listener != null) {
                String data = link[0].getURL();
                data = UrlUtils.stripAppPrefix(data);
                listener.onLinkClick(data);
                return true;
            }
        }


        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Every call makes its own instance, so each screen's TextViews keep that screen's context and
     * listener.
     */
    public static MovementMethod getInstance(Context context, LinkClickListener listener)
    {
        // The instance is never shared, so context and listener belong to the caller.
        LinkTouchMethod instance = new LinkTouchMethod();
        instance.setContext(context);
        instance.setListener(listener);
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(LinkClickListener listener) {
        this.listener = listener;
    }
}
