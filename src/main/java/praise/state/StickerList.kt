/*
 * Wraps a list of emoji stickers as one state value.
 */
package praise.state

class StickerList(val elements: List<EmojiSticker>)
