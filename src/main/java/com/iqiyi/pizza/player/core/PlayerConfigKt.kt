/*
 * Builds the player's settings object, decoder command string and default movie setting, all from
 * one decoder type picked by the device's Android API level. Each public property uses a getter,
 * so every read builds a new object or string, and changing a returned instance does not affect
 * later reads. The JSON text in `playerSettings` and `playerCommand` carries that same decoder
 * type, and `buildMovieParams` puts a fresh `videoSettings` into every movie params object it
 * returns.
 */
@file:JvmName("PlayerConfigKt")

package com.iqiyi.pizza.player.core

import android.os.Build
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting
import com.norvabex.player.mctoplayer.MctoPlayerSettings
import com.norvabex.player.mctoplayer.MctoPlayerVideostream

/**
 * Evaluated once, when the file's class is initialised: 4 on API 21 (LOLLIPOP) or later, otherwise
 * 2; every JSON below and `CODEC_TYPE` reuse this value.
 */
private val decoderType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 4 else 2

val CODEC_TYPE: Int
    get() = decoderType

/**
 * Subtitle and skip flags are fixed here; only the decoder JSON depends on the device.
 */
val playerSettings: MctoPlayerSettings
    get() = MctoPlayerSettings().apply {
        skip_titles = false
        skip_trailer = false
        adaptive_bitstream = false
        subtitle_lang = 1
        subtitle_render = 2
        // Sixteen video entries: bids 100 to 800 in steps of 100, once with encoder_type 0 and
        // once with 1, each taking the same decoder type. trimIndent drops the leading blank line
        // and the shared indentation.
        decoder_type = """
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
    }

/**
 * Six entries, one for each listed player_source_type, all with encoder_type 0 and the shared
 * decoder type.
 */
val playerCommand: String
    get() = """
    [
      {"player_source_type":4,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0},
      {"player_source_type":5,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0},
      {"player_source_type":6,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0},
      {"player_source_type":7,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0},
      {"player_source_type":9,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0},
      {"player_source_type":11,"encoder_type":0,"decoder_type":$decoderType,"v_flag":0}
    ]""".trimIndent()

/**
 * Default stream request: bitstream 600 with hdr_type 0, plus an audio track with every field set
 * to 0 and empty extend_info JSON.
 */
val videoSettings: MctoPlayerMovieSetting
    get() = MctoPlayerMovieSetting().apply {
        bitstream = MctoPlayerVideostream().apply {
            bitstream = 600
            hdr_type = 0
            extend_info = "{}"
        }

        audiotrack_lang = MctoPlayerAudioTrackLanguage().apply {
            lang = 0
            type = 0
            channel_type = 0
            extend_info = "{}"
        }
    }
