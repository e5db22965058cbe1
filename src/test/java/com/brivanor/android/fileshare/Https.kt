package com.brivanor.android.fileshare

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer

import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * The app's https hosts (updates.example, config.example: this machine, see src/test/hosts) for
 * the length of [block]: a server on 127.0.0.1:443 with a self-signed certificate made by keytool,
 * answering each path of [answers] with its bytes (404 otherwise). HttpsURLConnection trusts that
 * certificate meanwhile; afterwards the server is stopped and the old default restored.
 */
object Https {

    private val context: SSLContext by lazy {
        val file = File(Files.createTempDirectory("tls").toFile(), "hosts.p12")
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
                "-alias", "hosts", "-keyalg", "RSA", "-dname", "CN=updates.example", "-validity", "2",
                "-ext", "SAN=dns:updates.example,dns:config.example", "-storetype", "PKCS12",
                "-keystore", file.path, "-storepass", "secret").inheritIO().start()
        check(keytool.waitFor() == 0) { "keytool failed" }
        val keyStore = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, "secret".toCharArray()) } }
        SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, "secret".toCharArray()) }.keyManagers,
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }.trustManagers, null)
        }
    }

    fun serve(answers: Map<String, ByteArray>, block: () -> Unit) {
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)
        server.httpsConfigurator = HttpsConfigurator(context)
        server.createContext("/") { exchange ->
            val body = answers[exchange.requestURI.path]
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        server.start()
        val trusted = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
        try {
            block()
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted)
            server.stop(0)
        }
    }
}
