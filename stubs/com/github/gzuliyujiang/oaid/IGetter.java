/*
 * Stand-in for the OAID library com.github.gzuliyujiang.oaid, served only by a registry these
 * machines do not reach. This machine has no OAID provider: it reports the device as unsupported.
 */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
