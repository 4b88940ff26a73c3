/*
 * Builds the fixed decoder and playback configuration objects that are handed to the native
 * player. A single decoder type, chosen once from the device API level, is written into every
 * source-type and video-decoder entry, so changing it changes all of the generated JSON together.
 * Each build function creates a new object on every call.
 */
package com.iqiyi.pizza.player.core

import android.os.Build

import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting
import com.norvabex.player.mctoplayer.MctoPlayerSettings
import com.norvabex.player.mctoplayer.MctoPlayerVideostream

object PlayerSettingsFactory {

/**
 * Evaluated once when the object loads: 4 on API 21 (Lollipop) and above, and 2 below that.
 */
private val decoderType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 4 else 2

/** ST Source Type  */
fun buildSourceTypeJson(): String {
    // The six source types share identical encoder, decoder and flag values. trimIndent only
    // strips the common leading whitespace, so the JSON content is unchanged.
    return """
    [
      {"player_source_type":4,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0},
      {"player_source_type":5,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0},
      {"player_source_type":6,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0},
      {"player_source_type":7,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0},
      {"player_source_type":9,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0},
      {"player_source_type":11,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0}
    ]""".trimIndent()
}

/**
 * Every call returns a fresh settings object with title skipping, trailer skipping and adaptive
 * bitstream turned off.
 */
fun buildPlayerSettings(): MctoPlayerSettings {
    val settings = MctoPlayerSettings()
    settings.skip_titles = false
    settings.skip_trailer = false
    settings.adaptive_bitstream = false
    settings.subtitle_lang = 1
    settings.subtitle_render = 2
    // Sixteen video entries cover bids 100 to 800, once with encoder_type 0 and once with
    // encoder_type 1, and all of them use decoderType. Two audio decoder entries follow.
    settings.decoder_type = """
        {
          "video_decoder":
            [
              {"bid":100,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":200,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":300,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":400,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":500,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":600,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":700,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":800,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":100,"encoder_type":1,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":200,"encoder_type":1,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":300,"encoder_type":1,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":400,"encoder_type":1,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":500,"encoder_type":1,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":600,"encoder_type":1,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":700,"encoder_type":1,"decoder_type":$decoderType,"v_flag":0,"pano_type":1},
              {"bid":800,"encoder_type":1,"decoder_type":$decoderType,"v_flag":0,"pano_type":1}
            ],
          "audio_decoder":[{"aac_decoder_type":0,"a_flag":0}, {"ac3_decoder_type":4,"a_flag":1}]
        }""".trimIndent()
    return settings
}

fun buildMovieSetting(): MctoPlayerMovieSetting {
    val setting = MctoPlayerMovieSetting()
    val videostream = MctoPlayerVideostream()
    // Defaults to bitstream 600 with hdr_type 0, and the audio track's lang, type and channel_type
    // all start at 0.
    videostream.bitstream = 600
    videostream.hdr_type = 0
    videostream.extend_info = "{}"
    setting.bitstream = videostream
    val language = MctoPlayerAudioTrackLanguage()
    language.lang = 0
    language.type = 0
    language.channel_type = 0
    language.extend_info = "{}"
    setting.audiotrack_lang = language
    return setting
}

}
