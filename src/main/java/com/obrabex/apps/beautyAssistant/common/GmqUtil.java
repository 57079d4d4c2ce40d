package com.obrabex.apps.beautyAssistant.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;

import com.obrabex.apps.beautyAssistant.R;

import java.util.List;

/**
 * Small helpers shared by the list screens.
 */
public class GmqUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String convertNumberToThousand(long number) {
        // Up to 100000 the number is shown as-is. Above that it is shown in thousands, truncated,
        // so 123456 becomes "123k". From 100000000 upward it shows "999999k".
        if (number <= 100000) {
            return String.valueOf(number);
        } else if (number > 100000 && number < 100000000) {
            return String.format("%dk", number / 1000);
        }
        return "999999k";
    }

    /**
     * Colours every occurrence of each word in content with the search mark colour.
     */
    public static CharSequence getColorRenderStr(Context context, String content, List<String> words) {
        SpannableString spannable = new SpannableString(content);
        int color = context.getResources().getColor(R.color.search_result_mark);
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            int start = content.indexOf(word);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = content.indexOf(word, start + word.length());
            }
        }
        return spannable;
    }

    public static void listviewScrollToTop(ListView listView) {
        // A zero scroll ends a running fling, which would otherwise carry on past the jump.
        listView.smoothScrollBy(0, 0);
        listView.setSelection(0);
    }
}
