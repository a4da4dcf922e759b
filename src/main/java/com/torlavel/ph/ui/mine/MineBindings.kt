package com.torlavel.ph.ui.mine

import androidx.cardview.widget.CardView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torlavel.ph.ui.widget.CircularImageView
import com.torlavel.ph.ui.widget.SemiRoundedButton
import databinding.ActivityContactUsBinding
import databinding.ActivityDeactivationSuccessBinding
import databinding.ActivityMyAccountBinding
import databinding.FragmentMineBinding
import databinding.MyInformationBinding
import databinding.SettingsBinding
import rowitem.RowItemBinding

// The account screens name the views of their bindings after the layout ids; the binding classes
// hold them by position. These names map one to the other, in constructor order.

internal val ActivityContactUsBinding.firstSection: LinearLayout get() = cellOne
internal val ActivityContactUsBinding.secondSection: LinearLayout get() = cellTwo
internal val ActivityContactUsBinding.thirdSection: LinearLayout get() = cellThree
internal val ActivityContactUsBinding.fourthSection: LinearLayout get() = cellFour
internal val ActivityContactUsBinding.emailRow: RowItemBinding get() = itemOne
internal val ActivityContactUsBinding.secondPhoneRow: RowItemBinding get() = itemTwo
internal val ActivityContactUsBinding.customerServiceRow: RowItemBinding get() = itemThree
internal val ActivityContactUsBinding.phoneRow: RowItemBinding get() = itemFour
internal val ActivityContactUsBinding.globeRow: RowItemBinding get() = itemFive
internal val ActivityContactUsBinding.smartRow: RowItemBinding get() = itemSix

internal val ActivityDeactivationSuccessBinding.btnGotch: SemiRoundedButton get() = actionButton
internal val ActivityDeactivationSuccessBinding.tvMdExplain2: TextView get() = titleText
internal val ActivityDeactivationSuccessBinding.tvMdExplain1: TextView get() = subtitleText

internal val FragmentMineBinding.avatar: CircularImageView get() = avatarView
internal val FragmentMineBinding.settlementRow: RowItemBinding get() = itemOne
internal val FragmentMineBinding.aboutUsRow: RowItemBinding get() = itemTwo
internal val FragmentMineBinding.helpCenterRow: RowItemBinding get() = itemThree
internal val FragmentMineBinding.myAccountRow: RowItemBinding get() = itemFour
internal val FragmentMineBinding.referRow: RowItemBinding get() = itemFive
internal val FragmentMineBinding.transactionHistoryRow: RowItemBinding get() = itemSix
internal val FragmentMineBinding.upgradeRow: RowItemBinding get() = itemSeven
internal val FragmentMineBinding.contactUsRow: RowItemBinding get() = itemEight
internal val FragmentMineBinding.versionUpdatesRow: RowItemBinding get() = itemNine
internal val FragmentMineBinding.tvMobile: TextView get() = nameText
internal val FragmentMineBinding.swipeRefresh: SwipeRefreshLayout get() = refreshLayout

internal val ActivityMyAccountBinding.cardBank: CardView get() = cardOne
internal val ActivityMyAccountBinding.cardPasscode: CardView get() = cardTwo
internal val ActivityMyAccountBinding.cardProfile: CardView get() = cardThree

internal val MyInformationBinding.card1: CardView get() = cardOne
internal val MyInformationBinding.card2: CardView get() = cardTwo
internal val MyInformationBinding.card3: CardView get() = cardThree

internal val SettingsBinding.card1: CardView get() = cardOne
internal val SettingsBinding.card2: CardView get() = cardTwo
