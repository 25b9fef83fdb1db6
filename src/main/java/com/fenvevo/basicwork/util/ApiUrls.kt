/*
 * Builds every backend endpoint by appending a fixed path to a base address read from the
 * server_url string resource. BASE is a getter, so the resource is read again on each access and
 * needs WorkApplication.onCreate to have run. No separator is inserted, so the resource must end
 * with a slash for paths such as login to land under it.
 */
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

    /**
     * Resolves to BASE followed by login; for example, a base of X/ gives X/login.
     */
    fun loginUrl() = BASE + "login"

    fun registerUrl() = BASE + "register"

    /**
     * Like the others, this gives only the address; the caller chooses the request method and
     * parameters.
     */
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
    fun addTaskUrl() = BASE + "tasks/add"

    fun deleteTaskUrl() = BASE + "tasks/delete"

    fun businessListUrl() = BASE + "business/list"

    fun businessInfoUrl() = BASE + "business/info"

    fun submitProblemUrl() = BASE + "problem/submit"

    fun interflowListUrl() = BASE + "problem/interflow"

    fun uploadFromQrcodeUrl() = BASE + "archives/qrcode"

    fun saveArchiveUrl() = BASE + "archives/save"

    fun submitArchivesUrl() = BASE + "archives/submit"

    fun resumeTreatmentUrl() = BASE + "treatment/resume"

    fun suspendTreatmentUrl() = BASE + "treatment/suspend"

    /** An ID number's open registration, to be taken up again. */
    fun undoneEmployRegisterUrl() = BASE + "employment/undone"

    fun submitEmploymentUrl() = BASE + "employment/submit"

    fun submitUnemploymentUrl() = BASE + "unemployment/submit"

    fun jobSearchUrl() = BASE + "jobsearch/submit"

    /** Archive materials by archive number and type. */
    fun submitUrl() = BASE + "archives/query"

    fun landInfoUrl() = BASE + "land/info"

    fun saveRegisterInfoUrl() = BASE + "land/save"

    fun submitRegisterInfoUrl() = BASE + "land/submit"

    fun subsidySubmitUrl() = BASE + "land/subsidy"

    /**
     * Participant and staff endpoints live under separate path prefixes, participants/ and staff/.
     */
    fun personnelListUrl() = BASE + "participants/list"

    fun participantsSaveUrl() = BASE + "participants/save"

    fun deletePersonnelUrl() = BASE + "participants/delete"

    fun userListUrl() = BASE + "staff/list"

    fun newUserInfoUrl() = BASE + "staff/add"

    fun updateUserInfoUrl() = BASE + "staff/info"

    fun saveUserInfoUrl() = BASE + "staff/save"

    fun changeStatusUrl() = BASE + "staff/status"

    fun changeLogUrl() = BASE + "staff/changes"

    fun reviewUrl() = BASE + "staff/review"

    fun toVerifyListUrl() = BASE + "verify/list"

    fun verifySubmitUrl() = BASE + "verify/submit"

    fun toVisitListUrl() = BASE + "visit/list"

    fun visitRegisterUrl() = BASE + "visit/submit"

    fun transferInUrl() = BASE + "transfer/in"

    fun questionReplyUrl() = BASE + "question/reply"

    /**
     * Like every function here, this returns a new string on each call, built from the current
     * BASE.
     */
    fun assistResultUrl() = BASE + "assist/result"
}
