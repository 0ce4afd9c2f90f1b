/*
 * Converts a ViewLight snapshot into protobuf messages. toViewProto copies each optional field
 * only when it is set, and picks text, placeholder or type name as the label. It adds image, frame
 * and text-info sub-messages when the field that triggers each one is present. toViewTreeProto
 * wraps that view with its id and format, then recurses into the children, so the message tree
 * mirrors the view tree depth-first.
 */
package app.replay

import app.proto.ByteStringProto
import app.proto.ImageInfoProto
import app.proto.TextInfoProto
import app.proto.ViewFrameProto
import app.proto.ViewProto
import app.proto.ViewTreeProto
import app.view.ViewLight
import app.view.ViewTypeNames

object ViewLightMapper {
    fun toViewProto(viewLight: ViewLight): ViewProto {
        val b = ViewProto.newBuilder()
        
        // A null field is left unset, so the message keeps its proto default rather than an
        // explicit zero.
        viewLight.x?.let { b.x = it }
        viewLight.y?.let { b.y = it }
        viewLight.width?.let { b.width = it }
        viewLight.height?.let { b.height = it }
        
        // Text, placeholder or type name
        val text = viewLight.text
        // Only one kind of label is written: text wins over placeholder, and placeholder wins over
        // type name.
        if (text != null) {
            b.text = text
            viewLight.textBytes?.let { b.textBytes = ByteStringProto.copyFrom(it, 0, it.size) }
        } else if (viewLight.placeholderType != null) {
            viewLight.placeholderType?.let { type ->
                b.placeholder = when (type) {
                    // Placeholder codes 0 to 3 map in order; for example, 2 becomes
                    // PLACEHOLDER_KEYBOARD.
                    0 -> ViewProto.PlaceholderType.PLACEHOLDER_UNSPECIFIED
                    1 -> ViewProto.PlaceholderType.PLACEHOLDER_IMAGE
                    2 -> ViewProto.PlaceholderType.PLACEHOLDER_KEYBOARD
                    3 -> ViewProto.PlaceholderType.PLACEHOLDER_MAP
                    else -> null
                }
            }
        } else {
            viewLight.typeId?.let { b.typeName = ViewTypeNames.nameOf(it) }
        }
        
        // Booleans and Floats
        viewLight.alpha?.let { b.alpha = it }
        viewLight.isVisible?.let { b.visible = it }
        viewLight.isClickable?.let { b.clickable = it }
        viewLight.isScrollable?.let { b.scrollable = it }
        viewLight.elevation?.let { b.elevation = it }
        
        // Image
        if (viewLight.imageUrl != null) {
            val imageBuilder = ImageInfoProto.newBuilder()
                .setUrl(viewLight.imageUrl ?: "")
                .setType(viewLight.imageType ?: 0)
            b.image = imageBuilder.build()
        }
        
        // Frame
        if (viewLight.frameWidth != 0.0f) {
            val frameBuilder = ViewFrameProto.newBuilder()
                .setWidth(viewLight.frameWidth)
                .setX(viewLight.frameX)
                .setY(viewLight.frameY)
                .setHeight(viewLight.frameHeight)
            b.frame = frameBuilder.build()
        }
        
        // TextInfo
        if (viewLight.textSize != null) {
            val tIbuilder = TextInfoProto.newBuilder()
                .setSize(viewLight.textSize?.toFloat() ?: 0f)
                .setFontName(viewLight.fontName ?: "")
                .setAlignment(when (viewLight.textAlignment ?: 0) {
                    // Alignment codes 0 to 5 map in order; for example, 3 becomes ALIGNMENT_RIGHT,
                    // and a null alignment is treated as 0, which is unspecified.
                    0 -> TextInfoProto.Alignment.ALIGNMENT_UNSPECIFIED
                    1 -> TextInfoProto.Alignment.ALIGNMENT_LEFT
                    2 -> TextInfoProto.Alignment.ALIGNMENT_CENTER
                    3 -> TextInfoProto.Alignment.ALIGNMENT_RIGHT
                    4 -> TextInfoProto.Alignment.ALIGNMENT_JUSTIFIED
                    5 -> TextInfoProto.Alignment.ALIGNMENT_NATURAL
                    else -> null
                })
                .setTextColor(viewLight.textColor ?: "")
                .setLineCount(viewLight.lineCount ?: 0)
                .setFontFamily(viewLight.fontFamily ?: "")
                .setTextValue(viewLight.textValue ?: "")
            
            b.textInfo = tIbuilder.build()
        }
        
        return b.build() as ViewProto
    }
    
    fun toViewTreeProto(viewLight: ViewLight): ViewTreeProto {
        val b = ViewTreeProto.newBuilder()
        b.id = viewLight.id
        b.view = toViewProto(viewLight)
        
        b.viewFormat = if (viewLight.isWebViewContainer) {
            ViewTreeProto.ViewFormat.FORMAT_WEB_VIEW_CONTAINER
        } else {
            ViewTreeProto.ViewFormat.FORMAT_NATIVE_VIEW
        }
        
        // Each child becomes one nested message, so the recursion depth equals the depth of the
        // view tree.
        viewLight.children.forEach { child ->
            b.addChildren(toViewTreeProto(child))
        }
        return b.build() as ViewTreeProto
    }
}
