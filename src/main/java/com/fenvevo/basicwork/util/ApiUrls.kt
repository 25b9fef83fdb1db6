package com.fenvevo.basicwork.util

import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.WorkApplication

/**
 * The backend's addresses. The base address is the `server_url` setting.
 */
object ApiUrls {
    @JvmStatic
    val BASE: String
        get() = WorkApplication.getInstances().getString(R.string.server_url)

    /** Where stored pictures are served: the base for their `baa001`/`aag001` paths. */
    @JvmStatic
    fun imageUrl() = BASE + "files/"

    /** The text shown under a business's name on the grid: its code. */
    fun label(code: String) = code

    /** Multipart upload of one picture (`file`, `compress`, `encrypt`); answers plain `ServerResponse<Photos>`. */
    fun uploadFileUrl() = BASE + "upload"

    fun loginUrl() = BASE + "login"

    fun registerUrl() = BASE + "register"

    fun smsCodeUrl() = BASE + "sms/send"

    fun resetPasswordUrl() = BASE + "password/reset"

    fun cancelAccountUrl() = BASE + "account/cancel"

    fun switchIdentityUrl() = BASE + "identity/switch"

    fun authPersonnelUrl() = BASE + "auth/submit"

    fun versionUrl() = BASE + "version"

    fun feedbackUrl() = BASE + "feedback"

    fun changePasswordUrl() = BASE + "password/change"

    fun userInfoUrl() = BASE + "user/info"

    fun updatePersonnelUrl() = BASE + "user/rename"

    fun loadTasksUrl() = BASE + "tasks"

    /** Adds a task to the user's shortcuts. */
    fun fxztUrl() = BASE + "tasks/add"

    fun deleteTaskUrl() = BASE + "tasks/delete"

    fun businessListUrl() = BASE + "business/list"

    fun businessInfoUrl() = BASE + "business/info"

    fun submitProblemUrl() = BASE + "problem/submit"

    fun interflowListUrl() = BASE + "problem/interflow"

    fun uploadFromQrcodeUrl() = BASE + "archives/qrcode"

    fun saveArchiveUrl() = BASE + "archives/save"

    fun submitArchivesUrl() = BASE + "archives/submit"

    fun ResfreshQuestion() = BASE + "question/reply"

    fun SaveResult() = BASE + "assist/result"
}
