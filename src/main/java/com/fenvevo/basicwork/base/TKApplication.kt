package com.fenvevo.basicwork.base

import com.tencent.tinker.loader.app.TinkerApplication

/**
 * Tinker 入口，实际应用类为 WorkApplication
 */
class TKApplication : TinkerApplication(15, "com.fenvevo.basicwork.WorkApplication",
    "com.tencent.tinker.loader.TinkerLoader", false)
