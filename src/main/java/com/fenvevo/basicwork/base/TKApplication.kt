package com.fenvevo.basicwork.base

import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants

/**
 * Tinker 入口，实际应用类为 WorkApplication
 */
class TKApplication : TinkerApplication(ShareConstants.TINKER_ENABLE_ALL, "com.fenvevo.basicwork.WorkApplication",
    "com.tencent.tinker.loader.TinkerLoader", false)
