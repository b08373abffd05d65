package app.zip;

import net.lingala.zip4j.exception.ZipException;

/**
 * The one-argument form covers the whole buffer. The ranged form covers len bytes from
 * buff[start].
 */
public interface Encryptor {

  /**
   * Encrypts the data in the given buffer
   *
   * @return number of bytes encrypted
   */
  int encryptData(byte[] buff) throws ZipException;

  /**
   * Encrypts len bytes of buff starting from buff[start]
   *
   * @return number of bytes encrypted
   */
  int encryptData(byte[] buff, int start, int len) throws ZipException;
}
