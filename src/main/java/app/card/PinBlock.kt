/*
 * Unmasks a hex PIN block and reads the PIN from it. unmaskPinBlock XORs the first eight masked
 * bytes with PAN character codes and with the seed's four big-endian bytes, repeated twice. It
 * then hex-encodes the result for extractPin.
 */
package app.card

import java.nio.ByteBuffer

fun decodePinBlock(pinBlock: String, pan: String, seed: Int): String {
	return unmaskPinBlock(pinBlock, pan, seed)
}

fun getPinDigits(pinBlock: String?): String? {
	return extractPin(pinBlock)
}

private fun unmaskPinBlock(maskedPinBlock: String, pan: String, seed: Int): String {
	// Needs an even-length hex string of at least 16 characters, because eight bytes are read.
	val readableCardNumbers = mutableListOf<Int>()
	(0..maskedPinBlock.length - 1 step 2).forEach { index ->
		readableCardNumbers.add(
			maskedPinBlock.substring(index, index + 2).toInt(16)
		)
	}
	val seedDigits = mutableListOf<Char>()
	pan.forEach(seedDigits::add)
	val panSize = seedDigits.size
	(panSize..7).forEach {
		seedDigits.add((8 - panSize).toChar())
	}
	val seed = intToBytes(seed)
	val totalSeed = seed + seed
	val pinBlock: MutableList<Byte> = mutableListOf()
	for (i in 0..7) {
		pinBlock.add((readableCardNumbers[i] xor seedDigits[i].code xor totalSeed[i].toInt()).toByte())
	}
	return toHexString(pinBlock.toByteArray())
}

private fun toHexString(byteArray: ByteArray): String {
	val hexChars = "0123456789ABCDEF"
	val stringBuilder = StringBuilder(byteArray.size * 2)
	byteArray.forEach { char ->
		stringBuilder.append(hexChars[(char.toInt() shr 4) and 0x0f])
		stringBuilder.append(hexChars[char.toInt() and 0x0f])
	}
	return stringBuilder.toString()
}

private fun intToBytes(value: Int): ByteArray {
	return ByteBuffer.allocate(Int.SIZE_BYTES).putInt(value).array()
}

// The second character holds the PIN length in hex, the PIN digits follow it
private fun extractPin(pinBlock: String?): String? {
	return pinBlock?.run {
		val pinLength = get(1).toString().toInt(16)
		return substring(2, pinLength + 2)
	}
}
