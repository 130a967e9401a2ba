package com.callemex.dxt.activity.order.tuikuan

/** The "return at the store" confirmation: the same question dialog as CancelMsgDialog. */
typealias DaoDianTuiKuanDialog = CancelMsgDialog
