/*
 * Drives one signed-in session through the events tab of a fresh zone: a whitespace-only title is
 * refused, three events are created and must sort into the live, coming-up and forming sections,
 * then one is confirmed by a response and cancelled and another is ended, after which both sit in
 * past. createZone and eventsOf are shared helpers: createZone goes from the zone list to the
 * create screen and returns the new zone, and eventsOf reads the events component out of the
 * zone's main panel. The events tab must be clicked before eventsOf is called, and each form or
 * detail screen is read from the events stack right after the click that pushes it.
 */
package com.mineren.evsaren.jobs

import com.mineren.evsaren.domain.models.EventAttendeeStatus
import com.mineren.evsaren.domain.models.EventStatus
import com.mineren.evsaren.domain.usecases.EventValidationError
import com.mineren.evsaren.features.zone.ZoneMainComponent
import com.mineren.evsaren.features.zone.ZoneMainPanelComponent
import com.mineren.evsaren.features.zone.events.EventsChild
import com.mineren.evsaren.features.zone.events.EventsComponent
import com.mineren.evsaren.root.RootComponent
import com.mineren.evsaren.testing.AppSession
import com.mineren.evsaren.testing.eventually
import com.mineren.evsaren.testing.onMain
import kotlin.test.Test
import kotlin.test.assertEquals

/** The events tab by section; create (blank title refused), open, respond, end or cancel. */
class EventsJobTest {

    @Test
    fun eventsAreCreatedRespondedToAndEndedOrCancelledIntoPast() {
        // use closes the session when the block ends, whether the test passes or fails.
        AppSession().use { app ->
            app.signIn("erin-events")
            val zone = createZone(app, "Book club")
            // This must come before eventsOf, which only finds the events component once it is the
            // active child of the main panel.
            onMain { zone.onEventsTabClick() }
            val events = eventsOf(zone)
            // The list is the bottom child of the events stack, and this one reference is read
            // again after each create and back, so later section checks all go through it.
            val list = (events.stack.value.active.instance as EventsChild.List).component
            // Section checks below start only after the list has loaded.
            eventually(message = "events list never loaded") { list.uiState.value.loaded }

            // Opens the form, fills every field, and counts the return of the stack to List as
            // success. If the form stays open, the failure message shows its state. Defaults are
            // no start time, no quorum and a YES response.
            fun create(title: String, startsAt: Long? = null, quorum: Int? = null, status: EventAttendeeStatus = EventAttendeeStatus.YES) {
                onMain { list.onCreateClick() }
                // Read right after the click, so this relies on the click having pushed Create by
                // the time onMain returns.
                val create = (events.stack.value.active.instance as EventsChild.Create).component
                onMain {
                    create.onTitleChanged(title)
                    create.onStartsAtChanged(startsAt)
                    create.onQuorumThresholdChanged(quorum)
                    create.onCreatorStatusChanged(status)
                    create.onSubmit()
                }
                eventually(message = "\"$title\" not created: ${create.uiState.value}") {
                    events.stack.value.active.instance is EventsChild.List
                }
            }

            // A blank title is refused and the form stays open.
            onMain { list.onCreateClick() }
            val blank = (events.stack.value.active.instance as EventsChild.Create).component
            // Two spaces count as blank, so a title must have non-space text to pass.
            onMain { blank.onTitleChanged("  "); blank.onSubmit() }
            eventually(message = "blank title not refused") { blank.uiState.value.validationError != null }
            assertEquals(EventValidationError.BLANK_TITLE, blank.uiState.value.validationError)
            // Cancelling pops the form, so the next create starts from List again.
            onMain { blank.onCancel() }

            // With no start time and an OMW response, this one is expected under liveNow.
            create("Reading tonight", status = EventAttendeeStatus.OMW)
            // 24 * 3600_000L is 86,400,000 ms, one day ahead, so this one is expected under
            // comingUp.
            create("Next chapter", startsAt = System.currentTimeMillis() + 24 * 3600_000L)
            // Quorum 1 with only a MAYBE from the creator is expected under forming, so MAYBE does
            // not count towards the quorum.
            create("Poetry slam", quorum = 1, status = EventAttendeeStatus.MAYBE)
            // All three sections and an empty past are checked in one condition, so a list that is
            // only partly updated keeps the wait going.
            eventually(message = "sections wrong: ${list.uiState.value.sections}") {
                val s = list.uiState.value.sections
                s.liveNow.map { it.title } == listOf("Reading tonight") &&
                    s.comingUp.map { it.title } == listOf("Next chapter") &&
                    s.forming.map { it.title } == listOf("Poetry slam") && s.past.isEmpty()
            }

            // Looks only at non-past sections. single throws if the title is missing or appears
            // twice. The detail is then read as the active child of the events stack.
            fun open(title: String) = list.uiState.value.sections.let { it.liveNow + it.comingUp + it.forming }
                .single { it.title == title }.id
                .also { id -> onMain { list.onEventClick(id) } }
                .let { (events.stack.value.active.instance as EventsChild.Detail).component }

            // "On my way" to the forming one counts towards its quorum of one, which confirms it; then cancel it.
            val slam = open("Poetry slam")
            // Waits until the detail holds this event before its state is read.
            eventually(message = "detail never loaded") { slam.uiState.value.event?.title == "Poetry slam" }
            // The response set at creation carries over to the detail.
            assertEquals(EventAttendeeStatus.MAYBE, slam.uiState.value.myStatus)
            onMain { slam.onRespond(EventAttendeeStatus.OMW) }
            eventually(message = "response not counted: ${slam.uiState.value}") {
                // OMW counts as committed: one committed response reaches the quorum of 1, and the
                // event moves from forming to LIVE.
                slam.uiState.value.let { it.myStatus == EventAttendeeStatus.OMW && it.committedCount == 1 && it.event?.status == EventStatus.LIVE }
            }
            onMain { slam.onCancel() }
            eventually(message = "not cancelled") { slam.uiState.value.event?.status == EventStatus.CANCELLED }
            // Back pops the detail, so the next open starts from the list.
            onMain { slam.onBack() }

            // End the live one.
            val reading = open("Reading tonight")
            // Waits until the detail reports the viewer as creator, then ends it.
            eventually(message = "detail never loaded") { reading.uiState.value.event?.isCreator == true }
            onMain { reading.onEnd() }
            eventually(message = "not ended") { reading.uiState.value.event?.status == EventStatus.ENDED }
            onMain { reading.onBack() }

            // A set is used because the order within past is not checked; the future event stays
            // alone in comingUp.
            eventually(message = "not moved to past: ${list.uiState.value.sections}") {
                val s = list.uiState.value.sections
                s.past.map { it.title }.toSet() == setOf("Reading tonight", "Poetry slam") &&
                    s.liveNow.isEmpty() && s.forming.isEmpty() && s.comingUp.map { it.title } == listOf("Next chapter")
            }
        }
    }
}

/** Creates a zone from the zone list as a new user would; returns the open zone. */
internal fun createZone(app: AppSession, name: String): com.mineren.evsaren.features.zone.ZoneContainerComponent {
    // Expects the zone list to be the active root child when called.
    val zones = app.await<RootComponent.Child.ZoneList>().component
    onMain { zones.onCreateZoneClick() }
    val create = app.await<RootComponent.Child.CreateZone>().component
    // onCreateZone takes the device key as an argument, so the form must have made one first.
    eventually(message = "device key never made") { create.uiState.value.currentDeviceKey != null }
    onMain {
        create.onZoneNameChanged(name)
        create.onCreateZone(create.uiState.value.currentDevice!!, create.uiState.value.currentDeviceKey!!)
    }
    // Returns the container of the new zone, whose panels eventsOf and roomOf read.
    return app.await<RootComponent.Child.Zone>().component
}

/**
 * The panels API used here needs Decompose's experimental opt-in.
 */
@OptIn(com.arkivanov.decompose.ExperimentalDecomposeApi::class)
internal fun eventsOf(zone: com.mineren.evsaren.features.zone.ZoneContainerComponent): EventsComponent {
    val main = zone.panels.value.main.instance as ZoneMainPanelComponent
    // A var outside the condition keeps the component from the final check, so the caller gets the
    // same value the wait accepted.
    var events: EventsComponent? = null
    eventually(message = "events tab not shown") {
        events = (main.stack.value.active.instance as? ZoneMainComponent.Events)?.component
        events != null
    }
    // Not null because the wait only ended once events was set.
    return events!!
}
