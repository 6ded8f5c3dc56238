/*
 * Encrypts outgoing requests to a fixed set of endpoints and decrypts their replies, passing all
 * other requests on unchanged. When both the SDK switch and the config flag are on and the path
 * matches, query parameters other than _token are folded into the JSON body. EncryptSDK.encrypt
 * then produces the payload, which is sent together with the SDK hash. A 200 reply is read without
 * consuming its body and decrypted with the same path, method and header. On success its body is
 * replaced by the plaintext. An encryption failure or a missing hash sends the unmodified request.
 */
package com.game.idiomhero.net

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.encrypt.EncryptSDK
import com.daltedex.encrypt.ReqInfo
import com.daltedex.encrypt.Result
import com.daltedex.smartdialer.utils.DaltedexUtils
import com.daltedex.smartdialer.utils.EzalterUtil
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONObject
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.HashMap

class EncryptInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        var request: Request = chain.request()
        var path: String = request.url().encodedPath()

        /**
         * EncryptSDK拦截开关
         */
        if (DaltedexUtils.encryptSdkOpen() && isEncryptEnabled()) {
            /**
             * 判断是否为被拦截的接口
             */
            if (isEncryptPath(path)) {
                //原来的URL
                val url: HttpUrl = request.url()
                val reqBodyStr = readRequestBody(request.body())
                TLog.i(TAG, "url = $url")
                TLog.i(TAG, "method = ${request.method()}")
                TLog.i(TAG, "header = ${request.headers()}")
                TLog.i(TAG, "body = $reqBodyStr")
                //重新生成一个url
                val newUrlBuilder = url.newBuilder()
                val bodyJSON: JSONObject
                val paramsBody: String
                /**
                 * 从URL中得到JSON格式的参数, 并添加到JSON中
                 */
                if (reqBodyStr.isEmpty()) {
                    bodyJSON = JSONObject()
                } else {
                    bodyJSON = JSONObject(reqBodyStr)
                }

                val params = ArrayList(url.queryParameterNames())
                // _token is not moved, so it stays in the URL query.
                params.remove("_token")
                // Each remaining parameter moves from the query into the body; put overwrites, so
                // for a=1&a=2 only a=2 is kept.
                params.forEach { paramKey ->
                    val values = url.queryParameterValues(paramKey)
                    values.forEach { v ->
                        bodyJSON.put(paramKey, v)
                    }
                    newUrlBuilder.removeAllQueryParameters(paramKey)
                }
                TLog.d(TAG, "bodyJSON = $bodyJSON")

                paramsBody = bodyJSON.toString()

                val newSegments = url.encodedPathSegments().toMutableList()
                /**
                 * 添加path前缀，加密后的path一定要有且只有两个
                 */
                if (!path.startsWith("")) {
                    newSegments.add(0, "")
                    newSegments.add(1, "")
                    path = "" + path
                } else if (!path.startsWith("")) {
                    newSegments.add(1, "")
                    path = path.replace("", "")
                }
                // Indexes below the original segment count overwrite in place and extra ones are
                // appended, e.g. 4 original segments and a 6-item list give 4 replacements and 2
                // additions.
                newSegments.forEachIndexed { index, segment ->
                    if (index < url.pathSize()) {
                        newUrlBuilder.setEncodedPathSegment(index, segment)
                    } else {
                        newUrlBuilder.addEncodedPathSegment(segment)
                    }
                }
                // Last segment labels the stats event, e.g. btn_log for the first listed path.
                val encryptApi = newSegments[newSegments.size - 1]

                val method = request.method().lowercase()

                val reqObj = ReqInfo(path, method, "", paramsBody)
                val result = EncryptSDK.encrypt(reqObj)
                // The hash is fetched after encrypting; if it is empty, the encrypted result is
                // discarded and the original request goes out.
                val currentHash = EncryptSDK.getHash()
                if (currentHash.isEmpty()) {
                    TLog.d(TAG, "current hash is empty!!")
                    return chain.proceed(request)
                }
                // POST keeps its content type but swaps its body for the ciphertext, while other
                // methods carry it as the data query parameter; both add _hash.
                if (result.code == 0 && !result.data.isNullOrEmpty()) {
                    if (request.method() == "POST") {
                        request = request.newBuilder()
                                .url(newUrlBuilder.addQueryParameter("_hash", currentHash).build())
                                .post(RequestBody.create(request.body()?.contentType(), result.data!!))
                                .build()
                    } else {
                        newUrlBuilder.addQueryParameter("data", result.data)
                                .addQueryParameter("_hash", currentHash)

                        request = request.newBuilder()
                                .url(newUrlBuilder.build())
                                .build()
                    }

                    TLog.d(TAG, "new query = ${request.url().query()}")
                    val response = chain.proceed(request)

                    // Only status 200 is decrypted; other codes are returned with their body
                    // untouched.
                    if (response.code() == 200) {
                        val responseContent = readResponseBody(response) ?: ""
                        TLog.d(TAG, "onResponse:  $responseContent")
                        // decrypt response
                        val newReq = ReqInfo(reqObj.url, reqObj.method, reqObj.header, responseContent)
                        val newResp: Result = EncryptSDK.decrypt(newReq)
                        val eventData = HashMap<String, Any?>()
                        eventData["event"] = "encrypt_response"
                        eventData["api"] = encryptApi
                        eventData["code"] = newResp.code
                        // Recorded for every decrypt attempt on a 200 reply, successful or not,
                        // with the endpoint and SDK result code.
                        StatRecorder.record("path_encrypt", eventData)
                        if (newResp.code == 0 && !newResp.data.isNullOrEmpty()) {
                            TLog.d(TAG, "onResponse: decrypt success ${newResp.data}")
                            // response data里新解密的data
                            return response.newBuilder()
                                    .body(ResponseBody.create(response.body()?.contentType(), newResp.data!!))
                                    .build()
                        } else {
                            TLog.d(TAG, "onResponse: decrypt failed!! response=$responseContent")
                        }
                    }
                    // The body is still readable here because readResponseBody only read a clone
                    // of the buffered bytes.
                    return response
                } else {
                    TLog.d(TAG, "encrypt failed!! rep=$result")
                    return chain.proceed(request)
                }
            }
        }
        return chain.proceed(request)
    }

    private fun isEncryptEnabled():Boolean{
        // Defaults to true, so encryption stays on when the config key is absent.
        val encryptEnable = EzalterUtil.getBoolValue("crazygame_condition_network_encrypt", true)
        TLog.d(TAG, "encryptEnable: $encryptEnable")
        return encryptEnable
    }

    /**
     * Substring match: a path containing a listed entry anywhere, for example after an extra
     * prefix, is also encrypted.
     */
    private fun isEncryptPath(path: String): Boolean {
        var enableEncrypt = false
        ENCRYPT_PATHS.forEach { enablePath ->
            if (path.contains(enablePath)) {
                enableEncrypt = true
            }
        }
        return enableEncrypt
    }

    private fun readRequestBody(requestBody: RequestBody?): String {
        if (requestBody == null) {
            return ""
        }
        try {
            val buffer = Buffer()
            requestBody.writeTo(buffer)

            // UTF-8 is used unless the body's content type names its own charset.
            var charset = Charset.forName("UTF-8")
            val contentType = requestBody.contentType()
            if (contentType != null) {
                charset = contentType.charset(charset)
            }
            return buffer.readString(charset)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    private fun readResponseBody(response: Response?): String? {

        val charset = Charset.forName("UTF-8")
        if (response != null) {
            try {
                val source = response.body()?.source()
                // Pulls the whole body into the source buffer, so reading a clone leaves the bytes
                // in place for the response returned to the caller.
                source?.request(Long.MAX_VALUE)
                val buffer = source?.buffer
                return buffer?.clone()?.readString(charset)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    companion object {
        private const val TAG = "EncryptInterceptor"

        /**
         * 待加密path列表，与EncryptInterceptor绑定
         */
        private val ENCRYPT_PATHS = listOf<String>(
                "/yellowpage_v3/matrix_general/crazy_vegas/btn_log",
                "/yellowpage_v3/matrix_general/crazy_vegas/get_user_fight_reward",
                "/yellowpage_v3/matrix_general/crazy_vegas/send_user_coins"
        )
    }
}
