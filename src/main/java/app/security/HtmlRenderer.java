/*
 * Wraps an HTML fragment in a page that sets the body colour, a web font and word wrapping, then
 * loads it into a WebView with a transparent background. A null fragment leaves the view
 * untouched.
 */
package app.security;

import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.selvefen.lottery.agent.R;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HtmlRenderer {

    public static final Companion companion = new Companion(null);

    /**
     * name space for {@link HtmlRenderer}
     */
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * load text in html format
         *
         * @param view  receiving {@link WebView}
         * @param text  text to load
         */
        public final void loadHtml(WebView view, String text) {
            if (text != null) {

                view.getSettings().setDefaultFontSize(14);


                // The first %s takes the colour and the second the text; the text is inserted
                // unescaped, so its markup renders as HTML, and a '%' inside it is harmless
                // because it is an argument, not part of the format.
                String template = "<html>\n<head>\n<link href='https://fonts.googleapis.com/css?family=Kanit' rel='stylesheet'>\n<style>\nbody {\n    color: %s;\n    font-family: 'Kanit';\n    word-wrap: break-word;\n    white-space:normal;\n    }          \np { margin: 0; }\n</style>\n</head>\n<body>\n%s\n</body>\n</html>";
                // Masking with 16777215 (0xFFFFFF) drops the alpha byte: a colour of 0xFF4A4A4A
                // becomes 0x4A4A4A and gives "#4a4a4a".
                Object[] formatArgs = new Object[]{
                        "#" + Integer.toHexString(ContextCompat.getColor(view.getContext(), R.color.grey4a4a4a) & 16777215),
                        text
                };
                String html = String.format(template, Arrays.copyOf(formatArgs, formatArgs.length));

                // Colour 0 is fully transparent, so whatever is behind the WebView shows through.
                view.setBackgroundColor(0);
                view.loadDataWithBaseURL(null,
                        html, "text/html; charset=UTF-8", "utf-8", null
                );
            }
        }
    }
}
