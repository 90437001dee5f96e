/*
 * Empty abstract base type for the download package; it declares no members.
 */
package com.beltador.gamelib.utils.download;

public abstract class DownloadBase {
}
