/*
 * Serves XUpdate's network calls through OkHttp: the version query as a GET with query parameters
 * or a form POST, and the download of the new package to a file. One client with 20-second connect
 * and read timeouts runs every request on OkHttp's threads. Each callback is posted to the main
 * looper through one Handler. Running downloads are kept by URL so cancelDownload can find and
 * cancel them.
 */
package com.callemex.dxt.api

import android.os.Handler
import android.os.Looper
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The network side of the update check, on OkHttp: the version query (GET or form POST) and the
 * download of the new package. Results are handed back on the main thread.
 */
class OKHttpUpdateHttpService : IUpdateHttpService {

    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
    private val main = Handler(Looper.getMainLooper())
    /**
     * Keyed by URL: a second download of the same URL replaces the entry, so a cancel reaches only
     * the latest call.
     */
    private val downloads = ConcurrentHashMap<String, Call>()

    override fun asyncGet(url: String, params: Map<String, Any>?, callBack: IUpdateHttpService.Callback) {
        // HttpUrl.parse returns null for an unparsable URL, which is reported as an error without
        // sending anything.
        val httpUrl = HttpUrl.parse(url)
        if (httpUrl == null) {
            callBack.onError(IllegalArgumentException("bad url: $url"))
            return
        }
        val builder = httpUrl.newBuilder()
        // Every value is sent as its toString(); a null map adds no parameters.
        params?.forEach { (key, value) -> builder.addQueryParameter(key, value.toString()) }
        enqueue(Request.Builder().url(builder.build()).get().build(), callBack)
    }

    override fun asyncPost(url: String, params: Map<String, Any>?, callBack: IUpdateHttpService.Callback) {
        // Unlike asyncGet, the URL is not checked before the request is built.
        val body = FormBody.Builder()
        params?.forEach { (key, value) -> body.add(key, value.toString()) }
        enqueue(Request.Builder().url(url).post(body.build()).build(), callBack)
    }

    private fun enqueue(request: Request, callBack: IUpdateHttpService.Callback) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callBack.onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The whole body is read into a string on OkHttp's thread; a missing body gives an
                // empty string.
                val text = try {
                    response.body()?.string() ?: ""
                } catch (e: IOException) {
                    main.post { callBack.onError(e) }
                    return
                }
                // A status outside 2xx becomes an error carrying the code, so a 404 arrives as
                // "HTTP 404".
                if (response.isSuccessful) {
                    main.post { callBack.onSuccess(text) }
                } else {
                    main.post { callBack.onError(IOException("HTTP ${response.code()}")) }
                }
            }
        })
    }

    override fun download(url: String, path: String, fileName: String, callback: IUpdateHttpService.DownloadCallback) {
        // onStart is posted before the request is even made.
        main.post { callback.onStart() }
        val call = client.newCall(Request.Builder().url(url).build())
        downloads[url] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                downloads.remove(url)
                main.post { callback.onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.body()
                    if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()}")
                    val dir = File(path)
                    // If the folder cannot be made, FileOutputStream throws an IOException, which
                    // is reported through onError.
                    dir.mkdirs()
                    val file = File(dir, fileName)
                    // contentLength is -1 when the server sends no length; then no progress is
                    // reported.
                    val total = body.contentLength()
                    var done = 0L
                    body.byteStream().use { input ->
                        FileOutputStream(file).use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) break
                                output.write(buffer, 0, read)
                                done += read
                                if (total > 0) {
                                    // Example: with total 1000 and done 250, progress is 0.25. One
                                    // message is posted for each chunk read, up to 8192 bytes.
                                    val progress = done.toFloat() / total
                                    main.post { callback.onProgress(progress, total) }
                                }
                            }
                        }
                    }
                    main.post { callback.onSuccess(file) }
                } catch (e: IOException) {
                    main.post { callback.onError(e) }
                } finally {
                    // The finally block runs on success and on failure alike, so the body is
                    // closed and the URL is forgotten either way.
                    response.body()?.close()
                    downloads.remove(url)
                }
            }
        })
    }

    override fun cancelDownload(url: String) {
        // A URL that is not downloading does nothing. A cancelled call fails with an IOException,
        // which reaches onError.
        downloads.remove(url)?.cancel()
    }
}
