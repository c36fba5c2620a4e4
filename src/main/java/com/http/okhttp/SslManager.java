/*
 * Builds a TLS socket factory that trusts only a fixed set of five root certificates embedded in
 * the code as PEM text. loadCaFiles turns each PEM string into an in-memory stream and stores it
 * in a shared five-slot array. createSSLSocket later drains those streams in slot order, parses
 * each into an X.509 certificate and registers it in a fresh in-memory KeyStore under its own
 * alias. That KeyStore feeds a TrustManagerFactory, whose trust managers set up a TLSv1.2
 * SSLContext, and the context's socket factory is returned. loadCaFiles must run before each
 * createSSLSocket call, because parsing consumes the streams and nothing rewinds them.
 */
package com.http.okhttp;

import com.http.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslManager {

    /**
     * Shared state between the two methods: slots 0 to 4 are filled by loadCaFiles and read once
     * each by createSSLSocket. The size 5 matches the five fixed indexes used in both methods, so
     * adding a root means growing this array and adding a matching block in each method.
     */
    private InputStream []mqttRootCrtFiles = new InputStream[5];

    /**
     * Replaces every slot with a new stream positioned at the start of its PEM text, which is what
     * re-arms the array after createSSLSocket has drained it. Calling it again simply discards the
     * old streams.
     */
    public void loadCaFiles() {
        // Any exception is caught and only logged, so a caller gets no signal of failure. Slots
        // not yet assigned stay null, or keep their previous stream.
        try {

            /*GlobalSign Root CA */
            String isrg_crt = "-----BEGIN CERTIFICATE-----\n" +
                    "MIIDdTCCAl2gAwIBAgILBAAAAAABFUtaw5QwDQYJKoZIhvcNAQEFBQAwVzELMAkG\n" +
                    "A1UEBhMCQkUxGTAXBgNVBAoTEEdsb2JhbFNpZ24gbnYtc2ExEDAOBgNVBAsTB1Jv\n" +
                    "b3QgQ0ExGzAZBgNVBAMTEkdsb2JhbFNpZ24gUm9vdCBDQTAeFw05ODA5MDExMjAw\n" +
                    "MDBaFw0yODAxMjgxMjAwMDBaMFcxCzAJBgNVBAYTAkJFMRkwFwYDVQQKExBHbG9i\n" +
                    "YWxTaWduIG52LXNhMRAwDgYDVQQLEwdSb290IENBMRswGQYDVQQDExJHbG9iYWxT\n" +
                    "aWduIFJvb3QgQ0EwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDaDuaZ\n" +
                    "jc6j40+Kfvvxi4Mla+pIH/EqsLmVEQS98GPR4mdmzxzdzxtIK+6NiY6arymAZavp\n" +
                    "xy0Sy6scTHAHoT0KMM0VjU/43dSMUBUc71DuxC73/OlS8pF94G3VNTCOXkNz8kHp\n" +
                    "1Wrjsok6Vjk4bwY8iGlbKk3Fp1S4bInMm/k8yuX9ifUSPJJ4ltbcdG6TRGHRjcdG\n" +
                    "snUOhugZitVtbNV4FpWi6cgKOOvyJBNPc1STE4U6G7weNLWLBYy5d4ux2x8gkasJ\n" +
                    "U26Qzns3dLlwR5EiUWMWea6xrkEmCMgZK9FGqkjWZCrXgzT/LCrBbBlDSgeF59N8\n" +
                    "9iFo7+ryUp9/k5DPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNVHRMBAf8E\n" +
                    "BTADAQH/MB0GA1UdDgQWBBRge2YaRQ2XyolQL30EzTSo//z9SzANBgkqhkiG9w0B\n" +
                    "AQUFAAOCAQEA1nPnfE920I2/7LqivjTFKDK1fPxsnCwrvQmeU79rXqoRSLblCKOz\n" +
                    "yj1hTdNGCbM+w6DjY1Ub8rrvrTnhQ7k4o+YviiY776BQVvnGCv04zcQLcFGUl5gE\n" +
                    "38NflNUVyRRBnMRddWQVDf9VMOyGj/8N7yy5Y0b2qvzfvGn9LhJIZJrglfCm7ymP\n" +
                    "AbEVtQwdpf5pLGkkeB6zpxxxYu7KyJesF12KwvhHhm4qxFYxldBniYUr+WymXUad\n" +
                    "DKqC5JlR3XC321Y9YeRq4VzW9v493kHMB65jUr9TU/Qr6cf9tveCX4XSQRjbgbME\n" +
                    "HMUfpIBvFSDJ3gyICh3WZlXi/EjJKSZp4A==\n" +
                    "-----END CERTIFICATE-----";
            // getBytes uses the platform default charset; PEM text is plain ASCII, so the bytes
            // are the same under any ASCII-compatible default.
            mqttRootCrtFiles[0] = new ByteArrayInputStream(isrg_crt.getBytes());

            /*Aliyun IoT Root CA */
            String r2_crt = "-----BEGIN CERTIFICATE-----\n" +
                    "MIID3zCCAsegAwIBAgISfiX6mTa5RMUTGSC3rQhnestIMA0GCSqGSIb3DQEBCwUA\n" +
                    "MHcxCzAJBgNVBAYTAkNOMREwDwYDVQQIDAhaaGVqaWFuZzERMA8GA1UEBwwISGFu\n" +
                    "Z3pob3UxEzARBgNVBAoMCkFsaXl1biBJb1QxEDAOBgNVBAsMB1Jvb3QgQ0ExGzAZ\n" +
                    "BgNVBAMMEkFsaXl1biBJb1QgUm9vdCBDQTAgFw0yMzA3MDQwNjM2NThaGA8yMDUz\n" +
                    "MDcwNDA2MzY1OFowdzELMAkGA1UEBhMCQ04xETAPBgNVBAgMCFpoZWppYW5nMREw\n" +
                    "DwYDVQQHDAhIYW5nemhvdTETMBEGA1UECgwKQWxpeXVuIElvVDEQMA4GA1UECwwH\n" +
                    "Um9vdCBDQTEbMBkGA1UEAwwSQWxpeXVuIElvVCBSb290IENBMIIBIjANBgkqhkiG\n" +
                    "9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoK//6vc2oXhnvJD7BVhj6grj7PMlN2N4iNH4\n" +
                    "GBmLmMdkF1z9eQLjksYc4Zid/FX67ypWFtdycOei5ec0X00m53Gvy4zLGBo2uKgi\n" +
                    "T9IxMudmt95bORZbaph4VK82gPNU4ewbiI1q2loRZEHRdyPORTPpvNLHu8DrYBnY\n" +
                    "Vg5feEYLLyhxg5M1UTrT/30RggHpaa0BYIPxwsKyylQ1OskOsyZQeOyPe8t8r2D4\n" +
                    "RBpUGc5ix4j537HYTKSyK3Hv57R7w1NzKtXoOioDOm+YySsz9sTLFajZkUcQci4X\n" +
                    "aedyEeguDLAIUKiYicJhRCZWljVlZActorTgjCY4zRajodThrQIDAQABo2MwYTAO\n" +
                    "BgNVHQ8BAf8EBAMCAQYwDwYDVR0TAQH/BAUwAwEB/zAdBgNVHQ4EFgQUkWHoKi2h\n" +
                    "DlS1/rYpcT/Ue+aKhP8wHwYDVR0jBBgwFoAUkWHoKi2hDlS1/rYpcT/Ue+aKhP8w\n" +
                    "DQYJKoZIhvcNAQELBQADggEBADrrLcBY7gDXN8/0KHvPbGwMrEAJcnF9z4MBxRvt\n" +
                    "rEoRxhlvRZzPi7w/868xbipwwnksZsn0QNIiAZ6XzbwvIFG01ONJET+OzDy6ZqUb\n" +
                    "YmJI09EOe9/Hst8Fac2D14Oyw0+6KTqZW7WWrP2TAgv8/Uox2S05pCWNfJpRZxOv\n" +
                    "Lr4DZmnXBJCMNMY/X7xpcjylq+uCj118PBobfH9Oo+iAJ4YyjOLmX3bflKIn1Oat\n" +
                    "vdJBtXCj3phpfuf56VwKxoxEVR818GqPAHnz9oVvye4sQqBp/2ynrKFxZKUaJtk0\n" +
                    "7UeVbtecwnQTrlcpWM7ACQC0OO0M9+uNjpKIbksv1s11xu0=\n" +
                    "-----END CERTIFICATE-----";
            mqttRootCrtFiles[1] = new ByteArrayInputStream(r2_crt.getBytes());

            /*GlobalSign Root CA - R6*/
            String Cs_crt = "-----BEGIN CERTIFICATE-----\n" +
                    "MIIFgzCCA2ugAwIBAgIORea7A4Mzw4VlSOb/RVEwDQYJKoZIhvcNAQEMBQAwTDE\n" +
                    "gMB4GA1UECxMXR2xvYmFsU2lnbiBSb290IENBIC0gUjYxEzARBgNVBAoTCkdsb2\n" +
                    "JhbFNpZ24xEzARBgNVBAMTCkdsb2JhbFNpZ24wHhcNMTQxMjEwMDAwMDAwWhcNM\n" +
                    "zQxMjEwMDAwMDAwWjBMMSAwHgYDVQQLExdHbG9iYWxTaWduIFJvb3QgQ0EgLSBS\n" +
                    "NjETMBEGA1UEChMKR2xvYmFsU2lnbjETMBEGA1UEAxMKR2xvYmFsU2lnbjCCAiI\n" +
                    "wDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIBAJUH6HPKZvnsFMp7PPcNCPG0RQ\n" +
                    "ssgrRIxutbPK6DuEGSMxSkb3/pKszGsIhrxbaJ0cay/xTOURQh7ErdG1rG1ofuT\n" +
                    "ToVBu1kZguSgMpE3nOUTvOniX9PeGMIyBJQbUJmL025eShNUhqKGoC3GYEOfsSK\n" +
                    "vGRMIRxDaNc9PIrFsmbVkJq3MQbFvuJtMgamHvm566qjuL++gmNQ0PAYid/kD3n\n" +
                    "16qIfKtJwLnvnvJO7bVPiSHyMEAc4/2ayd2F+4OqMPKq0pPbzlUoSB239jLKJz9\n" +
                    "CgYXfIWHSw1CM69106yqLbnQneXUQtkPGBzVeS+n68UARjNN9rkxi+azayOeSsJ\n" +
                    "Da38O+2HBNXk7besvjihbdzorg1qkXy4J02oW9UivFyVm4uiMVRQkQVlO6jxTiW\n" +
                    "m05OWgtH8wY2SXcwvHE35absIQh1/OZhFj931dmRl4QKbNQCTXTAFO39OfuD8l4\n" +
                    "UoQSwC+n+7o/hbguyCLNhZglqsQY6ZZZZwPA1/cnaKI0aEYdwgQqomnUdnjqGBQ\n" +
                    "Ce24DWJfncBZ4nWUx2OVvq+aWh2IMP0f/fMBH5hc8zSPXKbWQULHpYT9NLCEnFl\n" +
                    "WQaYw55PfWzjMpYrZxCRXluDocZXFSxZba/jJvcE+kNb7gu3GduyYsRtYQUigAZ\n" +
                    "cIN5kZeR1BonvzceMgfYFGM8KEyvAgMBAAGjYzBhMA4GA1UdDwEB/wQEAwIBBjA\n" +
                    "PBgNVHRMBAf8EBTADAQH/MB0GA1UdDgQWBBSubAWjkxPioufi1xzWx/B/yGdToD\n" +
                    "AfBgNVHSMEGDAWgBSubAWjkxPioufi1xzWx/B/yGdToDANBgkqhkiG9w0BAQwFA\n" +
                    "AOCAgEAgyXt6NH9lVLNnsAEoJFp5lzQhN7craJP6Ed41mWYqVuoPId8AorRbrcW\n" +
                    "c+ZfwFSY1XS+wc3iEZGtIxg93eFyRJa0lV7Ae46ZeBZDE1ZXs6KzO7V33EByrKP\n" +
                    "rmzU+sQghoefEQzd5Mr6155wsTLxDKZmOMNOsIeDjHfrYBzN2VAAiKrlNIC5waN\n" +
                    "rlU/yDXNOd8v9EDERm8tLjvUYAGm0CuiVdjaExUd1URhxN25mW7xocBFymFe944\n" +
                    "Hn+Xds+qkxV/ZoVqW/hpvvfcDDpw+5CRu3CkwWJ+n1jez/QcYF8AOiYrg54NMMl\n" +
                    "+68KnyBr3TsTjxKM4kEaSHpzoHdpx7Zcf4LIHv5YGygrqGytXm3ABdJ7t+uA/iU\n" +
                    "3/gKbaKxCXcPu9czc8FB10jZpnOZ7BN9uBmm23goJSFmH63sUYHpkqmlD75HHTO\n" +
                    "wY3WzvUy2MmeFe8nI+z1TIvWfspA9MRf/TuTAjB0yPEL+GltmZWrSZVxykzLsVi\n" +
                    "VO6LAUP5MSeGbEYNNVMnbrt9x+vJJUEeKgDu+6B5dpffItKoZB0JaezPkvILFa9\n" +
                    "x8jvOOJckvB595yEunQtYQEgfn7R8k8HWV+LLUNS60YMlOH1Zkd5d9VUWx+tJDf\n" +
                    "LRVpOoERIyNiwmcUVhAn21klJwGW45hpxbqCo8YLoRT5s1gLXCmeDBVrJpBA=\n" +
                    "-----END CERTIFICATE-----\n";
            // Unlike the first two strings, this one ends with a newline after the END line, so a
            // few bytes may remain in the stream after the certificate itself is parsed.
            mqttRootCrtFiles[2] = new ByteArrayInputStream(Cs_crt.getBytes());

            /*GlobalSign Root R46*/
            String gs_r46_crt = "-----BEGIN CERTIFICATE-----\n" +
                    "MIIFWjCCA0KgAwIBAgISEdK7udcjGJ5AXwqdLdDfJWfRMA0GCSqGSIb3DQEBDAU\n" +
                    "AMEYxCzAJBgNVBAYTAkJFMRkwFwYDVQQKExBHbG9iYWxTaWduIG52LXNhMRwwGg\n" +
                    "YDVQQDExNHbG9iYWxTaWduIFJvb3QgUjQ2MB4XDTE5MDMyMDAwMDAwMFoXDTQ2M\n" +
                    "DMyMDAwMDAwMFowRjELMAkGA1UEBhMCQkUxGTAXBgNVBAoTEEdsb2JhbFNpZ24g\n" +
                    "bnYtc2ExHDAaBgNVBAMTE0dsb2JhbFNpZ24gUm9vdCBSNDYwggIiMA0GCSqGSIb\n" +
                    "3DQEBAQUAA4ICDwAwggIKAoICAQCsrHQy6LNl5brtQyYdpokNRbopiLKkHWPd08\n" +
                    "EsCVeJOaFV6Wc0dwxu5FUdUiXSE2te4R2pt32JMl8Nnp8semNgQB+msLZ4j5lUl\n" +
                    "ghYruQGvGIFAha/r6gjA7aUD7xubMLL1aa7DOn2wQL7Id5m3RerdELv8HQvJfTq\n" +
                    "a1VbkNud316HCkD7rRlr+/fKYIje2sGP1q7Vf9Q8g+7XFkyDRTNrJ9CG0Bwta/O\n" +
                    "rffGFqfUo0q3v84RLHIf8E6M6cqJaESvWJ3En7YEtbWaBkoe0G1h6zD8K+kZPT\n" +
                    "Xhc+CtI4wSEy132tGqzZfxCnlEmIyDLPRT5ge1lFgBPGmSXZgjPjHvjK8Cd+RTy\n" +
                    "G/FWaha/LIWFzXg4mutCagI0GIMXTpRW+LaCtfOW3T3zvn8gdz57GSNrLNRyc0N\n" +
                    "XfeD412lPFzYE+cCQYDdF3uYM2HSNrpyibXRdQr4G9dlkbgIQrImwTDsHTUB+JM\n" +
                    "WKmIJ5jqSngiCNI/onccnfxkF0oE32kRbcRoxfKWMxWXEM2G/CtjJ9++ZdU6Z+F\n" +
                    "fy7dXxd7Pj2Fxzsx2sZy/N78CsHpdlseVR2bJ0cpm4O6XkMqCNqo98bMDGfsVR7\n" +
                    "/mrLZqrcZdCinkqaByFrgY/bxFn63iLABJzjqls2k+g9vXqhnQt2sQvHnf3PmKg\n" +
                    "Gwvgqo6GDoLclcqUC4wIDAQABo0IwQDAOBgNVHQ8BAf8EBAMCAYYwDwYDVR0TAQ\n" +
                    "H/BAUwAwEB/zAdBgNVHQ4EFgQUA1yrc4GHqMywptWU4jaWSf8FmSwwDQYJKoZIh\n" +
                    "vcNAQEMBQADggIBAHx47PYCLLtbfpIrXTncvtgdokIzTfnvpCo7RGkerNlFo048\n" +
                    "p9gkUbJUHJNOxO97k4VgJuoJSOD1u8fpaNK7ajFxzHmuEajwmf3lH7wvqMxX63b\n" +
                    "EIaZHU1VNaL8FpO7XJqti2kM3S+LGteWygxk6x9PbTZ4IevPuzz5i+6zoYMzRx6\n" +
                    "Fcg0XERczzF2sUyQQCPtIkpnnpHs6i58FZFZ8d4kuaPp92CC1r2LpXFNqD6v6MV\n" +
                    "enQTqnMdzGxRBF6XLE+0xRFFRhiJBPSy03OXIPBNvIQtQ6IbbjhVp+J3pZmOUdk\n" +
                    "LG5NrmJ7v2B0GbhWrJKsFjLtrWhV/pi60zTe9Mlhww6G9kuEYO4Ne7UyWHmRVSy\n" +
                    "BQ7N0H3qqJZ4d16GLuc1CLgSkZoNNiTW2bKg2SnkheCLQQrzRQDGQob4Ez8pn7f\n" +
                    "XwgNNgyYMqIgXQBztSvwyeqiv5u+YfjyW6hY0XHgL+XVAEV8/+LbzvXMAaq7afJ\n" +
                    "Mbfc2hIkCwU9D9SGuTSyxTDYWnP4vkYxboznxSjBF25cfe1lNj2M8FawTSLfJvd\n" +
                    "kzrnE6JwYZ+vj+vYxXX4M2bUdGc6N3ec592kD3ZDZopD8p/7DEJ4Y9HiD2971KE\n" +
                    "9dJeFt0g5QdYg/NA6s/rob8SKunE3vouXsXgxT7PntgMTzlSdriVZzH81Xwj3QE\n" +
                    "UxeCp6\n" +
                    "-----END CERTIFICATE-----\n";
            mqttRootCrtFiles[3] = new ByteArrayInputStream(gs_r46_crt.getBytes());

            /*GlobalSign Root E46*/
            String gs_e46_crt = "-----BEGIN CERTIFICATE-----\n" +
                    "MIICCzCCAZGgAwIBAgISEdK7ujNu1LzmJGjFDYQdmOhDMAoGCCqGSM49BAMDME\n" +
                    "YxCzAJBgNVBAYTAkJFMRkwFwYDVQQKExBHbG9iYWxTaWduIG52LXNhMRwwGgYD\n" +
                    "VQQDExNHbG9iYWxTaWduIFJvb3QgRTQ2MB4XDTE5MDMyMDAwMDAwMFoXDTQ2MD\n" +
                    "MyMDAwMDAwMFowRjELMAkGA1UEBhMCQkUxGTAXBgNVBAoTEEdsb2JhbFNpZ24g\n" +
                    "bnYtc2ExHDAaBgNVBAMTE0dsb2JhbFNpZ24gUm9vdCBFNDYwdjAQBgcqhkjOPQ\n" +
                    "IBBgUrgQQAIgNiAAScDrHPt+ieUnd1NPqlRqetMhkytAepJ8qUuwzSChDH2omw\n" +
                    "lwxwEwkBjtjqR+q+soArzfwoDdusvKSGN+1wCAB16pMLey5SnCNoIwZD7JIvU4\n" +
                    "Tb+0cUB+hflGddyXqBPCCjQjBAMA4GA1UdDwEB/wQEAwIBhjAPBgNVHRMBAf8E\n" +
                    "BTADAQH/MB0GA1UdDgQWBBQxCpCPtsad0kRLgLWi5h+xEk8blTAKBggqhkjOPQ\n" +
                    "QDAwNoADBlAjEA31SQ7Zvvi5QCkxeCmb6zniz2C5GMn0oUsfZkvLtoURMMA/cV\n" +
                    "i4RguYv/Uo7njLwcAjA8+RHUjE7AwWHCFUyqqx0LMV87HOIAl0Qx5v5zli/alt\n" +
                    "P+CAezNIm8BZ/3Hobui3A=\n" +
                    "-----END CERTIFICATE-----\n";
            // Slot 4 is the last index the array can hold; a sixth root would throw
            // ArrayIndexOutOfBoundsException here without a larger array.
            mqttRootCrtFiles[4] = new ByteArrayInputStream(gs_e46_crt.getBytes());

            // Reached only when all five assignments above completed without throwing.
            LogUtils.print("CreateSslFactory", "init(),load 5 cert files");
        } catch (Exception e) {
            // Logs both the exception's string form and its message; the method then returns
            // normally with the array possibly only partly filled.
            LogUtils.error("CreateSslFactory", "setCertFile : cannot config cert file：" + e + ",with msg:" + e.getMessage());
        }
    }

    /**
     * Checked exceptions from parsing, key store setup and context creation all propagate to the
     * caller instead of being logged. If loadCaFiles has not run, the slots are null and the first
     * read below fails with an IOException.
     */
    public SSLSocketFactory createSSLSocket() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        LogUtils.print("CreateSslFactory", "createSSLSocket");

        // Wrapping adds buffering, and available() then reports the buffered bytes plus what the
        // underlying byte array stream still holds.
        BufferedInputStream bin0 = new BufferedInputStream(mqttRootCrtFiles[0]);

        // One factory instance is reused for all five streams; X.509 factories accept PEM text
        // with BEGIN and END markers as well as raw DER.
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // ca is never reset between blocks, so each alias receives whatever the preceding loop
        // parsed last. If a loop body never runs, the earlier value is carried into the next
        // entry; for alias "crt 0" that value is null.
        X509Certificate ca = null;
        // Each generateCertificate call consumes one certificate, and the loop repeats while bytes
        // remain. Only the last certificate parsed is kept, so if a string ever held two PEM
        // blocks, only the second would be stored.
        while (bin0.available() > 0) {
            // Throws CertificateException if the remaining bytes do not form a certificate, which
            // aborts the whole method before any context is built.
            Certificate cert = cf.generateCertificate(bin0);
            ca = (X509Certificate) cert;
        }
        // Create a KeyStore containing our trusted CAs
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty key store. setCertificateEntry throws
        // KeyStoreException on a key store that was never loaded, so this call must stay before
        // the first entry.
        keyStore.load(null, null);
        // Aliases must differ: setting an entry under an existing alias replaces the earlier
        // certificate instead of adding a second one.
        keyStore.setCertificateEntry("crt 0", ca);

        // The same pattern repeats for slots 1 to 4: buffer the slot, drain it into ca, then store
        // ca under the next alias.
        BufferedInputStream bin1 = new BufferedInputStream(mqttRootCrtFiles[1]);

        while (bin1.available() > 0) {
            Certificate cert = cf.generateCertificate(bin1);
            ca = (X509Certificate) cert;
        }
        // Stored under its own alias, so after this call the key store holds two trust anchors.
        keyStore.setCertificateEntry("crt 1", ca);

        BufferedInputStream bin2 = new BufferedInputStream(mqttRootCrtFiles[2]);

        while (bin2.available() > 0) {
            Certificate cert = cf.generateCertificate(bin2);
            ca = (X509Certificate) cert;
        }
        keyStore.setCertificateEntry("crt 2", ca);

        BufferedInputStream bin3 = new BufferedInputStream(mqttRootCrtFiles[3]);

        while (bin3.available() > 0) {
            Certificate cert = cf.generateCertificate(bin3);
            ca = (X509Certificate) cert;
        }
        keyStore.setCertificateEntry("crt 3", ca);

        BufferedInputStream bin4 = new BufferedInputStream(mqttRootCrtFiles[4]);

        while (bin4.available() > 0) {
            Certificate cert = cf.generateCertificate(bin4);
            ca = (X509Certificate) cert;
        }
        keyStore.setCertificateEntry("crt 4", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        // Initializing with this key store means the resulting trust managers accept only chains
        // ending at the five stored roots; the platform's default trust store is not consulted.
        tmf.init(keyStore);

        // Requests a context for the TLSv1.2 protocol name. getInstance throws
        // NoSuchAlgorithmException if no installed provider supports it.
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        // A null key manager array means no client certificate is presented, and a null random
        // source leaves the choice of SecureRandom to the default.
        context.init(null, tmf.getTrustManagers(), null);
        // Each call builds a new key store and context, so factories returned by separate calls
        // share no trust state, apart from the streams that must be reloaded in between.
        return context.getSocketFactory();
    }
}
