/*
 * Maps the privacy radio group onto the edit state's privacy value. It bolds whichever option is
 * checked and resets the other to the default font.
 */
package com.iqiyi.pizza.profile.album

import android.graphics.Typeface
import android.widget.RadioButton
import android.widget.RadioGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

internal class PrivacyCheckListener(
        private val owner: AlbumEditFragment
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Public stores privacy 0 and private stores 2; any other id leaves privacy and fonts
        // unchanged.
        when (checkedId) {
            R.id.rb_album_public -> {
                owner.viewController?.editInfo?.privacy = 0
                (owner.view?.findViewById<android.view.View>(ViewIds.rb_album_public) as RadioButton).typeface = Typeface.DEFAULT_BOLD
                (owner.view?.findViewById<android.view.View>(ViewIds.rb_album_private) as RadioButton).typeface = Typeface.DEFAULT
            }
            R.id.rb_album_private -> {
                owner.viewController?.editInfo?.privacy = 2
                (owner.view?.findViewById<android.view.View>(ViewIds.rb_album_public) as RadioButton).typeface = Typeface.DEFAULT
                (owner.view?.findViewById<android.view.View>(ViewIds.rb_album_private) as RadioButton).typeface = Typeface.DEFAULT_BOLD
            }
        }
        // This runs after every check change, even for an unmatched id.
        owner.callUpdateSaveButton()
    }
}
