package action

/** A menu action: what a click on it runs. */
class ActionItem(val onClick: () -> Unit)
