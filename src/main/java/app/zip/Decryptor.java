package app.zip;

import net.lingala.zip4j.exception.ZipException;

/**
 * Callers must keep start and len within the bounds of buff.
 */
public interface Decryptor {
  /**
   * Decrypts the data
   * @return number of bytes decrypted
   */
  int decryptData(byte[] buff, int start, int len) throws ZipException;
}
