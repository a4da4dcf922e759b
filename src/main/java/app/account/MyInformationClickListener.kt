package app.account

import android.view.View
import com.torlavel.ph.ui.mine.MyInformationActivity
import navigation.BridgeNavigator

/**
 * Opens the section of the web app's information page for the card: 0 contract types, 1 address,
 * 2 bank account.
 */
class MyInformationClickListener(private val activity: MyInformationActivity, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        BridgeNavigator.openPage(activity, "#/MyInfoPage?type=$type")
    }
}
