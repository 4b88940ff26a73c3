/*
 * Turns text with brace-marked segments into a SpannableString: the braces are removed and each
 * enclosed segment is coloured, coloured and bold, or coloured and clickable. It also splits
 * "title:content" strings at the first colon and converts full-width characters to half-width. The
 * three span builders share static state. Each clears nodes, stores the input in pendingText and
 * calls extractPlaceholders, which strips one brace pair per recursion and records its range as a
 * Node. The builder then wraps the stripped pendingText and spans every recorded range, so one
 * call must finish before the next starts.
 */
package com.iqiyi.commonbusiness.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;

import java.util.ArrayList;
import java.util.List;

public class TextViewUtil {
    public static final String IDCARD_DISK = "0123456789xX ";

    /**
     * Shared by every span builder. It is cleared at the start of each call and filled by
     * extractPlaceholders with one Node per brace pair, in left-to-right order.
     */
    static final List<Node> nodes = new ArrayList<>();
    /**
     * Working copy of the input. Each recursion of extractPlaceholders removes one brace pair from
     * it, and the caller reads the fully stripped text afterwards.
     */
    private static String pendingText;

    /**
     * 给出一段文本，将其中花括号中间的内容高亮显示。例如："文本文本{高亮}文本文本"
     * 将显示为"文本文本高亮文本文本"，同时其中的“高亮”两字出现高亮色显示。高亮颜色有传入的参数color决定。
     *
     * @param color 颜色值，例如：0xffff0000
     */
    public static SpannableString getHandleString(String text, int color) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        nodes.clear();
        pendingText = text;

        extractPlaceholders();
        SpannableString content = new SpannableString(pendingText);
        for (Node node : nodes) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // For "a{bc}d" the stripped text is "abcd" and the node covers 1 to 3, so the span
            // colours "bc".
            content.setSpan(colorSpan, node.start, node.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    /**
     * 给出一段文本，将其中花括号中间的内容高亮粗体显示。例如："文本文本{高亮}文本文本"
     * 将显示为"文本文本高亮文本文本"，同时其中的“高亮”两字出现高亮色显示。高亮颜色有传入的参数color决定。
     *
     * @param color 颜色值，例如：0xffff0000
     */
    public static SpannableString getHandleStringBold(String text, int color) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        nodes.clear();
        pendingText = text;

        extractPlaceholders();
        SpannableString content = new SpannableString(pendingText);
        for (Node node : nodes) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // Each segment gets two spans over the same range: a bold StyleSpan and the colour
            // span.
            content.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), node.start, node.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setSpan(colorSpan, node.start, node.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    /**
     * 给出一段文本，将其中花括号中间的内容高亮显示。例如："文本文本{高亮}文本文本"
     * 将显示为"文本文本高亮文本文本"，同时其中的“高亮”两字出现高亮色显示。高亮颜色有传入的参数color决定。
     *
     * @param color 颜色值，例如：0xffff0000
     */
    public static SpannableString getHandleString2(String text, int color,
                                                   final ClickableSpanListener listener) {
        return getHandleString3(null, text, color, listener);
    }

    public static SpannableString getHandleString3(final List<String> list, String text, int color,
                                                   final ClickableSpanListener listener) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        nodes.clear();
        pendingText = text;

        extractPlaceholders();
        SpannableString content = new SpannableString(pendingText);
        for (Node node : nodes) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            content.setSpan(colorSpan, node.start, node.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Each click calls both listener overloads, first without list and then with it. list
            // may be null, since getHandleString2 passes null, and listener must be non-null when
            // a click happens.
            ClickableSpan clickableSpan = new ClickableNodeSpan(node, color) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    listener.onClick(getNode());
                    listener.onClick(getNode(), list);
                }
            };

            content.setSpan(clickableSpan, node.start, node.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    public interface ClickableSpanListener{
        void onClick(Node node);
        void onClick(final Node node, final List<String> list);
    }

    static class ClickableNodeSpan extends ClickableSpan{

        private Node node;
        int color;

        public ClickableNodeSpan(Node node, int color) {
            this.node = node;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {

        }


        public Node getNode() {
            return node;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * 递归获取text中的花括号内容，信息封装成Node对象，存放在nodes中。text最终被非括
     * 号内容替换（文本中的括号字符也被替换为空字符，这样只剩下非括号内容）。
     *
     * @return 文本中的括号内容位置和长度信息
     */
    private static List<Node> extractPlaceholders() {
        int start, end;

        start = pendingText.indexOf("{");
        // Stops when no '{' remains or when '{' is the last character.
        if (start < 0 || start == pendingText.length() - 1) {
            return nodes;
        }

        end = pendingText.indexOf("}");

        // Also stops when there is no '}' (index -1) or the first '}' comes before the first '{'.
        // For example, "}{x}" yields no nodes at all.
        if (end <= start) {
            return nodes;
        }

        // end - 1 is the exclusive end once the '{' is removed. In "ab{cd}e", start 2 and '}' at 5
        // give Node(2, 4), which spans "cd" in "abcde".
        Node node = new Node(start, end - 1);
        nodes.add(node);
        // The tag is the node's index in nodes, which lets a click listener tell segments apart.
        node.setTag(nodes.size() - 1);

        start = pendingText.indexOf("{");
        // Removes the '{' first, then looks up '}' in the shortened text, so its index is already
        // shifted left by one.
        pendingText = pendingText.substring(0, start) + pendingText.substring(start + 1, pendingText.length());
        end = pendingText.indexOf("}");
        pendingText = pendingText.substring(0, end) + pendingText.substring(end + 1, pendingText.length());
        // For non-nested pairs, every later removal lies after the ranges already recorded, so
        // each recorded range matches the final text.
        extractPlaceholders();

        return nodes;
    }


    public static class Node {
        int start;
        int end;
        int tag;

        public Node(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public int getTag() {
            return tag;
        }
    }

    /**
     * 把传入的文本拆成两部分，其中":"前的为Title，栽体为Content。
     * 例如:"标题:内容" 拆成标题和内容，分别放在数组的第一个和第二个元素中
     */
    public static String[] getTitleAndContent(String text) {

        String title = "", content = "";

        String[] content_title = new String[]{"", ""};

        if (BaseCoreUtil.isEmpty(text)) {
            return content_title;
        }

        if (TextUtils.isEmpty(text)) {
            return content_title;
        }

        // Splits at the first colon only: "a:b:c" gives ["a", "b:c"], ":x" gives ["", "x"] and
        // "x:" gives ["x", ""]. Text without a colon goes to the content slot.
        if (text.contains(":")) {
            // ':'号的位置
            final int indexOfColon = text.indexOf(":");

            if (indexOfColon > 0) {
                title = text.substring(0, indexOfColon);
            }

            if (indexOfColon < text.length()) {
                content = text.substring(indexOfColon + 1);
            }

            content_title[0] = title;
            content_title[1] = content;
        } else {
            content_title[1] = text;
        }

        return content_title;
    }

    /**
     * 把传入的文本拆成两部分，其中":"前的为Title，栽体为Content。
     * 例如:"标题:内容" 拆成标题和内容，分别放在数组的第一个和第二个元素中
     */
    public static String[] getDefaultTitleAndContent(String text) {

        String title = "", content = "";

        String[] content_title = new String[]{"", ""};

        if (BaseCoreUtil.isEmpty(text)) {
            return content_title;
        }

        if (TextUtils.isEmpty(text)) {
            return content_title;
        }

        if (text.contains(":")) {
            // ':'号的位置
            final int indexOfColon = text.indexOf(":");

            if (indexOfColon > 0) {
                title = text.substring(0, indexOfColon);
            }

            if (indexOfColon < text.length()) {
                content = text.substring(indexOfColon + 1);
            }

            content_title[0] = title;
            content_title[1] = content;
        } else {
            // Unlike getTitleAndContent, text without a colon lands in the title slot, so "abc"
            // gives ["abc", ""].
            content_title[0] = text;
        }

        return content_title;
    }

    /**
     * 全角转半角
     *
     * @return 半角对应的String
     */
    public static String ToDBC(String input) {
        // input must be non-null. 12288 is the ideographic space and maps to an ASCII space. 65281
        // to 65374 are the full-width forms of ASCII 33 to 126 and are shifted down by 65248, so
        // full-width 'A' (65313) becomes 65. All other characters are kept.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
