package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import okhttp3.RequestBody

class UpdateUserRequest : UpdateUserRequestInterface {

    var networkService = NetworkService.instance

    override fun execute(userId: Int, attributes: Map<String, String?>, completion: UpdateUserRequestInterface.Completion) {
        val service = networkService.buildService().create(
            UserUpdateService::class.java
        )
        // Null values are dropped rather than sent as JSON null, so this call can never set an
        // attribute to null.
        val filteredAttributes: MutableMap<String, Any?> = mutableMapOf()
        attributes.forEach {
            if (it.value != null){
                filteredAttributes[it.key] = it.value
            }
        }
        // Empty or all-null attributes still send a request, with an empty "user" object.
        val requestBody: RequestBody = mapOf(
            "user" to filteredAttributes
        ).toRequestBody()
        val call = service.update(userId, requestBody)

        execute(call, { completion.success(it) }, { completion.failure(it) })

    }
}
