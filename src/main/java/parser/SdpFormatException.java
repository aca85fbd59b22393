package parser;

import java.io.IOException;

/**
 * Data that could not be parsed.
 */
public class SdpFormatException extends IOException {
}
