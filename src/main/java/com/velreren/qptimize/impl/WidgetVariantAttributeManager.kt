/*
 * Turns a view's XML attributes into one experiment-driven property. init reads the experiment
 * name and an attribute type, gets the decided value from ExperimentManager, and sets at most one
 * of visibility, text, color or backgroundColor. The other properties stay null, so the caller
 * applies only what was set.
 */
package com.velreren.qptimize.impl

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.velreren.qptimize.R
import com.velreren.qptimize.presenter.ExperimentPresenter

class WidgetVariantAttributeManager(private val context: Context) : ExperimentPresenter {
  override fun getDecisionValue(key: String?): String = ExperimentManager.getResultValueByKey(key)?: ""

  var visibility: Int? = null
    private set
  var text: String? = null
    private set
  var color: Int? = null
    private set
  var backgroundColor: Int? = null
    private set


  override fun getDecisionIndex(key: String?): Int {
    return 0
  }

  /**
   * Reads the experiment name and the attribute type from the view attributes
   * and stores the decided value for that attribute.
   */
  fun init(attrs: AttributeSet?, defStyleAttr: Int) {
    context.obtainStyledAttributes(attrs, R.styleable.VariableWidgetAttributes, defStyleAttr, 0).run {
      val preferencesKey = getString(R.styleable.VariableWidgetAttributes_attr_experiment_name)
      val decideType = getInteger(R.styleable.VariableWidgetAttributes_attr_type, -1)

      val decisionResultValue = getDecisionValue(preferencesKey)

      // The typed array is recycled right after reading; everything after this uses only the
      // copied values.
      recycle()

      // A missing type attribute defaults to -1, which matches no branch, so nothing is set.
      when(decideType){

        0->{// visibility
          // Only the exact value "0" hides the view. Any other value, including "" for an unknown
          // experiment, leaves it VISIBLE.
          visibility = if(decisionResultValue == "0") View.GONE else View.VISIBLE
        }

        1->{// text
          text = decisionResultValue
        }

        2->{// color
          // Only "#" plus six hex digits is accepted. "#FF0000" is parsed, while "#F00" or
          // "#80FF0000" are ignored and color stays null.
          if(decisionResultValue.matches(Regex("#[0-9a-fA-F]{6}"))){
            color = Color.parseColor(decisionResultValue)
          }
        }

        3->{// backgroundColor
          if(decisionResultValue.matches(Regex("#[0-9a-fA-F]{6}"))){
          backgroundColor = Color.parseColor(decisionResultValue)
          }
        }
      }

    }
  }
}
