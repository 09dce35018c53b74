/*
 * Runs the travel-program step of a booking: it fetches the programs open to a payment method at a
 * pickup time, keeps those tied to the chosen travel account, and then shows a chooser, shows the
 * validation questions, or confirms straight away. The fields filled by the request (pickup,
 * request, programs, chosen payment method) are read later by accountTravelPrograms and the card
 * check, so getTravelProgramsRequest must run before confirmTravelPrograms. Results reach
 * listeners only through the shared flows. confirm needs confirmedTravelProgram to be set first,
 * and clear resets all of this state.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.GetPassengerCreditCard
import com.ralvirex.premiumapp3.feed.ValidateTravelProgramQA
import com.ralvirex.premiumapp3.feed.cache.CheckGetTravelProgramsCache
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.data.GetTravelProgramsRequest
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.CoroutineUtility.WORK
import com.ralvirex.premiumapp3.utils.Tasks
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.scope.Scope

/**
 * useCase picks the analytics flow, the add-card use case, and the fragments shown by the
 * presentation controller.
 */
class TravelProgramController(val useCase: PresentationController.UseCase) :
    BaseController() {

    companion object {
        private const val MIN_UPDATE_DELAY = 1000 * 60

        /** Static form of [flowName] for the Java dispatcher. */
        @JvmStatic
        fun resolveFlowName(controller: TravelProgramController): AnalyticsController.FLOW = controller.flowName()
    }

    /**
     * These flows have no replay, so anything emitted while no collector is listening is dropped.
     * emit suspends until the current collectors take the value.
     */
    internal val onTravelProgramConfirm = MutableSharedFlow<GetTravelProgramContent>()
    internal val onValidateTravelProgramQA = MutableSharedFlow<Pair<Long, Boolean>>()
    internal val onTravelProgramError = MutableSharedFlow<Unit>()
    internal val onClosed = MutableSharedFlow<Unit>()

    private val isHailToApp = useCase == PresentationController.UseCase.TravelProgramHailToApp

    internal var pickupDate: Calendar? = null
    internal var getTravelProgramsRequest: GetTravelProgramsRequest? = null
    internal var travelPrograms: ArrayList<GetTravelProgramContent>? = null
    internal var selectedTravelProgram: GetPaymentMethodsContent? = null
    var confirmedTravelProgram: GetTravelProgramContent? = null

    /**
     * Holds the in-flight answer checks so clearValidateTravelProgram can cancel them. The list is
     * plain and unsynchronized and is only changed inside the WORK context.
     */
    internal var validateTravelProgramQATasks: MutableList<Tasks.Deferred> = mutableListOf()

    fun getOnTravelProgramConfirm() = onTravelProgramConfirm
    fun getOnValidateTravelProgramQA() = onValidateTravelProgramQA
    fun getOnTravelProgramError() = onTravelProgramError
    fun getOnClosed() = onClosed

    override val flowName: () -> AnalyticsController.FLOW = {
        if (isHailToApp) AnalyticsController.FLOW.HAIL_TO_APP else AnalyticsController.FLOW.BOOKING_CONFIGURATION
    }

    /**
     * Falls back to invalidPaymentMethod, so callers never see null before a payment method is
     * chosen.
     */
    val selectedPaymentMethodContent get() = selectedTravelProgram ?: GetPaymentMethodsContent.invalidPaymentMethod

    /**
     * clearValidateTravelProgram is a suspend function, so it is launched in the work scope. This
     * method returns without waiting for the cancels to finish.
     */
    override fun onScopeClose(scope: Scope) {
        super.onScopeClose(scope)

        CoroutineUtility.workScope().launch {
            clearValidateTravelProgram()
        }
    }

    /**
     * Suspends only until the request task completes. The response is handled in a separately
     * launched coroutine, so returning does not mean the chooser or confirm step has run.
     */
    suspend fun getTravelProgramsRequest(pickup: Calendar, paymentMethod: GetPaymentMethodsContent?, vendorId: String = "") {
        withContext(WORK) {
            val bookingTask = showTravelProgramsRequest(paymentMethod, pickup, vendorId)

            bookingTask.await()
        }
    }

    /**
     * Asks for the travel programs open to [paymentMethod] at [pickup]; the answer goes on to
     * [confirmTravelPrograms], or to [onTravelProgramError] when it fails.
     */
    private fun showTravelProgramsRequest(paymentMethod: GetPaymentMethodsContent?, pickup: Calendar, vendorId: String): Tasks.Deferred {
        // These are stored before the call because accountTravelPrograms and the card check read
        // them once the response arrives.
        pickupDate = pickup
        selectedTravelProgram = paymentMethod
        // The progress view shown here is dismissed on every path: failure below, or each branch
        // of confirmTravelPrograms and getPassengerCreditCard.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
        val request = GetTravelProgramsRequest(pickup, paymentMethod?.paymentMethod, vendorId)
        getTravelProgramsRequest = request
        return CheckGetTravelProgramsCache.doCall(request) { response ->
            CoroutineUtility.workScope().launch {
                if (response.isSuccess()) {
                    // A success with no payload leaves travelPrograms null, which makes
                    // accountTravelPrograms empty and leads to the error flow.
                    travelPrograms = response.payload?.content
                    confirmTravelPrograms(false)
                } else {
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                    onTravelProgramError.emit(Unit)
                }
            }
        }.also { networkCalls.add(it) }
    }

    private fun showTravelProgramChooser() = presentationController.showTravelProgramFragment(useCase)

    private fun showTravelProgramQuestions() = presentationController.showTravelProgramQuestionsFragment(useCase)

    /** Checks one answer with the server; null when the check could not be made. */
    private suspend fun validateTravelProgramAnswer(travelProgramId: Long, validationQuestionId: Long, answer: String?): Boolean? {
        // Set only by a successful response. It stays null on failure and also when the payload is
        // missing.
        var result: Boolean? = null
        val task = ValidateTravelProgramQA.perform(travelProgramId, validationQuestionId, answer) { response ->
            if (response.isSuccess()) result = response.payload?.content
            // Flow emission and error handling happen in this separate launch, apart from the
            // value this method returns.
            CoroutineUtility.workScope().launch { onQAResponse(response) }
        }
        // The task is tracked only while it is awaited, so a clear in that window can cancel it.
        validateTravelProgramQATasks.add(task)
        task.await()
        validateTravelProgramQATasks.remove(task)
        return result
    }

    /** Forgets the programs, the chosen one and any answer still being checked. */
    suspend fun clear() {
        withContext(WORK) {
            clearValidateTravelProgram()
            pickupDate = null
            getTravelProgramsRequest = null
            travelPrograms = null
            selectedTravelProgram = null
            confirmedTravelProgram = null
        }
    }

    suspend fun clearValidateTravelProgram() {
        withContext(WORK) {
            validateTravelProgramQATasks.forEach {
                it.cancel()
            }
            validateTravelProgramQATasks.clear()
        }
    }

    suspend fun confirm() {
        withContext(WORK) {
            confirmedTravelProgram!!.also { onTravelProgramConfirm.emit(it) }
        }
    }

    /**
     * This is recomputed on each access. Example: if the selected travel account has
     * paymentMethodId 7, only programs with accountId 7 are kept. A payment method that is not a
     * travel account gives an empty list.
     */
    val accountTravelPrograms get(): List<GetTravelProgramContent> {
        val paymentMethodContent = selectedPaymentMethodContent

        if (paymentMethodContent.isTravelAccount().not()) return emptyList()

        travelPrograms?.let {
            return it.filter { travelProgram -> travelProgram.accountId == paymentMethodContent.paymentMethodId }
        }

        return listOf()
    }

    /**
     * hasCardLinked is true only when a linked card has already been confirmed or just added.
     * Passing true skips the card check, so the method cannot loop back into
     * getPassengerCreditCard.
     */
    suspend fun confirmTravelPrograms(hasCardLinked: Boolean) {
        withContext(WORK) {
            if (accountTravelPrograms.isEmpty()) {
                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

                onTravelProgramError.emit(Unit)
                return@withContext
            }

            // The card check runs only after at least one program is known to exist. Its result
            // re-enters this method with true.
            if (doesTravelAccountRequireCard() && !hasCardLinked) {
                getPassengerCreditCard()
                return@withContext
            }

            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

            with(accountTravelPrograms) {
                // Two or more programs open the chooser. One program with questions or a balance
                // opens the questions. One plain program is confirmed directly.
                if (this.size > 1) {
                    // Fragment changes are posted to the main thread, and this method does not
                    // wait for them.
                    MainScope().launch {
                        showTravelProgramChooser()
                    }
                } else if (this.size == 1 && (this.first().hasValidationQuestions() || this.first().hasBalance())) {
                    confirmedTravelProgram = this.first()

                    MainScope().launch {
                        showTravelProgramQuestions()
                    }
                } else {
                    // The list has exactly one element here, because the empty case returned
                    // earlier and sizes above one took the first branch.
                    confirmedTravelProgram = this.first()

                    confirm()
                }
            }
        }
    }

    private suspend fun getPassengerCreditCard() {
        // This bridges the callback call into a suspend call. The coroutine resumes only when the
        // callback fires.
        val response = suspendCoroutine<GetPassengerCreditCard> { continuation ->
            val task = GetPassengerCreditCard.perform(selectedPaymentMethodContent.paymentMethodId) { result ->
                continuation.resume(result)
            }
            networkCalls.add(task)
        }

        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        if (response.isSuccess) {
            // A linked card re-runs confirmTravelPrograms(true). Otherwise the add-card screen is
            // shown, and onTravelProgramCardAdded resumes the flow after the card is added.
            onGetPassengerCreditCardSuccess(response.payload.hasCreditCard)
        } else {
            EVENT_UI_SHOW_TOAST(R.string.get_passenger_card_error, R.string.please_try_again)
        }
    }

    private suspend fun onGetPassengerCreditCardSuccess(isCreditCardLinked: Boolean) {
        if (isCreditCardLinked) {
            confirmTravelPrograms(true)
        } else {
            val useCase = if (isHailToApp) {
                PresentationController.UseCase.TravelCardHailToApp
            } else {
                PresentationController.UseCase.TravelCard
            }

            MainScope().launch {
                presentationController.showAddCard(useCase)
            }
        }
    }

    suspend fun onTravelProgramCardAdded() {
        withContext(WORK) {
            confirmTravelPrograms(true)
        }
    }

    suspend fun onClosed() {
        withContext(WORK) {
            onClosed.emit(Unit)
        }
    }

    /**
     * This runs on Main because it shows a fragment directly. The program chosen here is the one
     * confirm will later emit.
     */
    suspend fun onAccountTravelProgramClicked(it: GetTravelProgramContent) {
        withContext(Dispatchers.Main) {
            confirmedTravelProgram = it
            presentationController.showTravelProgramQuestionsFragment(useCase)
        }
    }

    /**
     * A null result means the check could not be made. True or false is the server's verdict.
     */
    suspend fun validateTravelProgram(travelProgramId: Long, validationQuestionId: Long, answer: String?): Boolean? =
        withContext(WORK) {
            validateTravelProgramAnswer(travelProgramId, validationQuestionId, answer)
        }

    private fun doesTravelAccountRequireCard(): Boolean {
        return selectedPaymentMethodContent.doesTravelAccountRequireCard
    }

    // Region QA Response
    suspend fun onQAResponse(response: ValidateTravelProgramQA) {
        // On success, the question id is emitted with true only when the payload content is
        // exactly true, so a missing payload counts as false. On failure or timeout, every pending
        // check is cancelled, the progress view is dismissed and a toast is shown. Other states
        // are ignored.
        when (response.state) {
            Tasks.State.SUCCESS -> {
                onValidateTravelProgramQA.emit(Pair(response.questionId, response.payload?.content == true))
            }
            Tasks.State.FAILED, Tasks.State.TIMEOUT -> {
                clearValidateTravelProgram()

                EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
                EVENT_UI_SHOW_TOAST(R.string.error_qa_travel_programs_message, R.string.error_check_and_try_again)
            }
            else -> Unit
        }
    }
}
