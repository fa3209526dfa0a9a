package com.mineren.evsaren.jobs

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.runComposeUiTest
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.root.RootContent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class)
class ScratchJobtimelineTest {
    @Test
    fun screen() {
        AppSession().use { app ->
            app.signIn("sam-scratch")
            val zone = createZone(app, "Scratch zone")
            onMain { zone.onPromptBannerNoteClick() }
            val note = app.await<RootComponent.Child.SubmitNote>().component
            onMain { note.onNoteTextChanged("Scratch note text"); note.onSubmitNote() }
            eventually { note.uiState.value.isSubmitted }
            onMain { note.onClose() }
            app.await<RootComponent.Child.Zone>()
            val photo = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
            onMain { zone.onPromptBannerIntroCandyClick() }
            val candy = app.await<RootComponent.Child.SubmitCandy>().component
            onMain { candy.onPhotoCaptured(photo) }
            eventually { candy.uiState.value.isSubmitted }
            onMain { candy.onClose() }
            app.await<RootComponent.Child.Zone>()
            val tl = timelineOf(zone)
            eventually { tl.uiState.value.items.size == 2 }
            runComposeUiTest {
                setContent { RootContent(app.root) }
                waitUntil(timeoutMillis = 20_000) { onAllNodesWithText("Scratch note text", substring = true).fetchSemanticsNodes().isNotEmpty() }
                Thread.sleep(3000)
                waitForIdle()
                println("SCRATCHTREE\n" + onRoot(useUnmergedTree = true).printToString())
                onMain { tl.onChatClick(tl.uiState.value.items.first().id) }
                waitForIdle()
                Thread.sleep(1000)
                waitForIdle()
                println("SCRATCHTREE2\n" + onRoot(useUnmergedTree = true).printToString())
            }
        }
    }
}
