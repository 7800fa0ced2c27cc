/*
 * Turns plain text into a view whose hashtags are tappable links. setTaggedText finds each "#word"
 * run, HTML-escapes the text around it, wraps the tag in an anchor pointing at a wlauncher tag
 * URI, and hands the markup to setTextViewHTML. That method parses the HTML and swaps each URLSpan
 * for an underline-free UrlClickSpan. A UrlClickSpan click opens the URL through AppUtils and,
 * when the view's click listener is a DebouncedClickListener, stamps its last click time.
 * extractTags is a separate static helper that only lists the distinct tags.
 */
package com.peltazo.widelauncher.controls;

import android.widget.TextView;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.AppUtils;
import app.ui.DebouncedClickListener;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 해시태그가 붙은 TextView 컨트롤
 * <p>
 * 해시태그가 붙은 문장을 표시하면 해시태그 텍스트가 자동으로 URL 처리되어 링크 클릭 이벤트를 지원한다.
 */
public class HashTagTextView extends TextView {

    public String linkSuffix;
    /**
     * When non-null, appended after an ampersand to each tag link's query string exactly as given,
     * with no escaping.
     */
    public String extraLinkParam;

    public HashTagTextView(Context context) {
        super(context);
    }

    public HashTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 문자열에서 해시태그 텍스트를 추출한다.
     *
     * @param text 대상 문자열
     * @return 문자열에서 발견된 해시태그 목록 - 중복 태그는 무시되지만, 해시태그의 위치는 추적되지 않는다.
     */
    public static ArrayList<String> extractTags(String text) {
        ArrayList<String> tags = new ArrayList<>();

        if (text == null || text.length() == 0) {
            return tags;
        }

        Pattern pattern = Pattern.compile("#\\w+", Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String tagText = text.substring(matcher.start(), matcher.end());
            // Keeps first-seen order and drops repeats with a linear indexOf, so "#a #b #a" yields
            // [#a, #b]; a null or empty input gives an empty list, not null.
            if (tags.indexOf(tagText) == -1)
                tags.add(tagText);
        }

        return tags;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Any IndexOutOfBoundsException raised while dispatching the touch is swallowed and
            // the event is reported as not handled.
            return super.dispatchTouchEvent(event);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * Inner, not static: on a tap it reads the outer view's context and clickListener.
     */
    public class UrlClickSpan extends ClickableSpan {
        public final URLSpan urlSpan;

        public UrlClickSpan(URLSpan span) {
            super();
            urlSpan = span;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // Keeps the link color set by the superclass but removes the underline.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            AppUtils.executeUrl(getContext(), urlSpan.getURL(), true);

            // clickListener is only set through setOnClickListener and its referent may already be
            // gone, so both the reference and its value are checked.
            if (clickListener != null) {
                View.OnClickListener listener = clickListener.get();
                if (listener instanceof DebouncedClickListener) {
                    ((DebouncedClickListener) listener).setLastClickTime();
                }
            }
        }
    }

    public void setTextViewHTML(String text) {

        // Opaque ARGB color applied to every link span in the parsed text.
        setLinkTextColor(0xFFF77C33);

        CharSequence sequence = Html.fromHtml(text);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);

            ClickableSpan newSpan = new UrlClickSpan(span);
            // The range is shortened by one character; anchors built by setTaggedText end with a
            // space, so that space stays outside the tappable area.
            strBuilder.setSpan(newSpan, start, end - 1, flags);
            // The original URLSpan is itself clickable, so leaving it in place would run its
            // default handler on the same tap.
            strBuilder.removeSpan(span);
        }
        setText(strBuilder);
        // LinkMovementMethod routes taps on ClickableSpans to their onClick; without it the spans
        // render but do not react.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setExtraLinkParam(String extraLinkParam) {
        this.extraLinkParam = extraLinkParam;
    }

    public void setLinkSuffix(String linkSuffix) {
        this.linkSuffix = linkSuffix;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // Kept weakly for UrlClickSpan.onClick; passing null stores a reference to null.
        clickListener = new WeakReference<>(onClickListener);
    }


    public WeakReference<View.OnClickListener> clickListener;

    /**
     * 문자열을 분석해서 URL 링크까지 처리된 Text를 설정한다.
     */
    public void setTaggedText(String text) {
        try {
            if (text == null) {
                text = "";
            }

            String source = String.valueOf(text);
            StringBuilder linkedText = new StringBuilder();
            int lastEnd = 0;

            // 해시태그 외의 문자열은 HTML 이스케이프 후 링크와 이어 붙인다.
            Matcher matcher = Pattern.compile("#\\w+", Pattern.UNICODE_CASE).matcher(source);
            while (matcher.find()) {
                String tag = matcher.group();
                String strEncodedTag = null;
                try {
                    strEncodedTag = URLEncoder.encode(tag, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // If encoding fails the tag is skipped without advancing lastEnd, so it is emitted
                // later as escaped plain text.
                if (null == strEncodedTag) {
                    continue;
                }

                linkedText.append(escapePlainText(source.substring(lastEnd, matcher.start())));

                String tagEscaped = TextUtils.htmlEncode(tag);

                String strLink;
                if (extraLinkParam != null) {
                    // The anchor text is the HTML-escaped tag, with the '#' re-added in front of
                    // the escaped remainder.
                    String escapedLink = "#" + tagEscaped.substring(1);
                    strLink = "<a href='wlauncher://tag?tag=" + strEncodedTag + "&" + extraLinkParam + "'>" + escapedLink + " </a>";
                }
                else {
                    String escapedLink = "#" + tagEscaped.substring(1);
                    strLink = "<a href='wlauncher://tag?tag=" + strEncodedTag + "'>" + escapedLink + " </a>";
                }
                linkedText.append(strLink);
                lastEnd = matcher.end();
            }
            linkedText.append(escapePlainText(source.substring(lastEnd)));
            // 만들어진 text를 view에 설정
            setTextViewHTML(linkedText.toString());
        }
        catch (Throwable e) {
            // Any Throwable from building or setting the text clears the view instead of
            // propagating.
            setText("");
        }

    }

    private static String escapePlainText(String text) {
        // Newlines become break tags because Html.fromHtml treats a plain newline as ordinary
        // whitespace.
        return TextUtils.htmlEncode(text).replace("\n", "<BR/>");
    }

}
