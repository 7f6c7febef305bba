/*
 * Holds a popup response: a status block plus one result whose detail, image, link and name are
 * nullable and default to empty strings.
 */
package app.model.menu

data class GetPopupModel(
    val responseStatus: ResponseStatus,
    val result: Result
) {
    data class ResponseStatus(
        val code: String,
        val message: String,
        val messageType: String,
        val operation: String,
        val status: String
    )

    data class Result(
        val detail: String? = "",
        val image: String? = "",
        val link: String? = "",
        val name: String? = ""
    )
}
