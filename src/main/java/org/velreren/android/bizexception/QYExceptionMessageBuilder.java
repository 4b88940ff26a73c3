/*
 * Default builder. Setters store fields and return this. isValid decides once whether the entry
 * passes. buildMessage assembles and caches a QYExceptionBizMessage from level, module, tag and a
 * detail that carries the sampling range. Defaults are range 10 to 100 and level 3. Subclasses can
 * override createDetail or createBizMessage to change the payload.
 */
package org.velreren.android.bizexception;

import android.text.TextUtils;

import org.velreren.android.bizexception.biz.QYExceptionBizMessage;
import org.velreren.android.bizexception.biz.QYExceptionBizMessageDetail;
import org.velreren.android.bizexception.utils.QYExceptionUtils;

@BizExceptionKeep
public class QYExceptionMessageBuilder implements IQYExceptionMessageBuilder {
  protected String tag;
  protected String module;
  protected String detail;
  protected boolean systemThrowable;
  protected Throwable throwable;
  protected QYExceptionBizMessage bizMessage;
  protected int percentMin = 10;
  protected int percentMax = 100;
  protected int level = 3;

  /**
   * Tri-state cache: -1 means undecided, 0 rejected, 1 accepted.
   */
  private int validState = -1;

  /**
   * 是否通过采样率
   */
  @Override
  public boolean isValid() {
    // The answer is fixed on the first call. Later setter calls, even a new module, tag or range,
    // do not change it.
    if (validState < 0) {
      if (!TextUtils.isEmpty(module)
          && !TextUtils.isEmpty(tag)) {
        // Module and tag must both be non-empty before sampling is tried. The isSampled result for
        // the range at that moment is then kept.
        validState = QYExceptionUtils.isSampled(percentMin, percentMax) ? 1 : 0;
      } else {
        validState = 0;
      }
    }

    return validState > 0;
  }

  protected QYExceptionBizMessageDetail createDetail() {
    return new QYExceptionBizMessageDetail(detail);
  }

  @Override
  public Throwable getThrowable() {
    return throwable;
  }

  @Override
  public QYExceptionMessageBuilder setModule(@QYExceptionConstants.ModuleDef String module) {
    this.module = module;
    return this;
  }

  @Override
  public QYExceptionMessageBuilder setTag(@QYExceptionConstants.ModuleDef String module) {
    this.tag = module;
    return this;
  }

  @Override
  public boolean isSystemThrowable() {
    return systemThrowable;
  }

  @Override
  public QYExceptionMessageBuilder setLevel(@QYExceptionConstants.LevelDef int level) {
    this.level = level;
    return this;
  }

  @Override
  public QYExceptionMessageBuilder setDetailMessage(String detail) {
    this.detail = detail;
    return this;
  }

  @Override
  public QYExceptionMessageBuilder setThrowable(Throwable throwable, boolean systemThrowable) {
    this.throwable = throwable;
    // systemThrowable decides which QYExceptionFactory path this builder takes.
    this.systemThrowable = systemThrowable;
    return this;
  }

  @Override
  public IQYExceptionMessageBuilder setPercentRange(@QYExceptionConstants.PercentRange int min,
      @QYExceptionConstants.PercentRange int max) {
    this.percentMin = min;
    this.percentMax = max;
    return this;
  }

  /**
   * 获取采样范围内的消息内容
   */
  @Override
  public String buildMessage() {
    // The message is built once and cached, so setters called after the first buildMessage do not
    // change the returned text.
    if (bizMessage == null) {
      QYExceptionBizMessageDetail detail = createDetail();
      // The default createDetail always returns a new object. The check only matters for overrides
      // that return null.
      if(detail != null) {
        detail.setRange(percentMin, percentMax);
      }
      bizMessage = createBizMessage(detail);
    }
    // If an override of createBizMessage returns null, this returns null. Because the cache stays
    // null, the build is tried again on the next call.
    return bizMessage != null ? bizMessage.buildMessage() : null;
  }

  protected QYExceptionBizMessage createBizMessage(QYExceptionBizMessageDetail detail) {
    final QYExceptionBizMessage data = new QYExceptionBizMessage();
    // level, module and tag become the message's type, code and subCode.
    data.setType(level).setCode(module).setSubCode(tag).setDetail(detail);
    return data;
  }

}
