/*
 * Clickable span that hands its SpanInfo to the owning RichTextView's listener, if one is set, and
 * draws its text without the default underline.
 */
package com.iqiyi.finance.wrapper.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

  class RichTextClickSpan extends ClickableSpan {
    final RichTextView.SpanInfo span;
    final RichTextView richTextView;

    RichTextClickSpan(RichTextView richTextView, RichTextView.SpanInfo span) {
      this.richTextView = richTextView;
      this.span = span;
    }

    @Override
    public void onClick(View widget) {
      if (richTextView.clickListener != null) {
        richTextView.clickListener.onSpanClick(span);
      }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      // 取消点文字下的 下划线
      ds.setUnderlineText(false);
    }
  }
