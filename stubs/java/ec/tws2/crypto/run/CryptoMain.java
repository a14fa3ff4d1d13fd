package ec.tws2.crypto.run;

/**
 * Stand-in for the maker's crypto library, which is not available here. BackFirma only builds it
 * as a bean; nothing calls any of its members.
 */
public class CryptoMain {
}
