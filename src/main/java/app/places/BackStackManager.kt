package app.places

import app.profile.state.MapLoadingState
import app.profile.state.ProfileState
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
     * Manages a back stack for profile screens with specific handling for nullable ProfileState.
     * This class handles various stack operations including push, pop, and special case management.
     *
     * @property coroutineScope Scope for launching coroutines to handle stack operations asynchronously
     */
class BackStackManager(private val coroutineScope: CoroutineScope) {
        /**
         * SharedFlow that emits ProfileState changes from the stack.
         * Emits null when the stack is cleared.
         */
        private val mutableEvents = MutableSharedFlow<ProfileState?>()
        /**
         * No replay: collectors see only the states emitted after they subscribe.
         */
        val events: SharedFlow<ProfileState?> = mutableEvents
        /** Internal stack implementation using Java's Stack class */
        private val backStack = Stack<ProfileState>()

        /**
         * Safely peeks at the top element of the stack without removing it.
         *
         * @param stack The Stack to peek at
         * @return The top element or null if the stack is empty
         */
    private fun peekOrNull(stack: Stack<ProfileState>): ProfileState? =
        if (stack.isEmpty()) null else stack.peek()

        /**
         * Pops the top element from the stack.
         * Emits the new top element, or clears the stack when nothing is left.
         *
         * @return false if the stack was already empty, true otherwise
         */
        fun pop(): Boolean {
            // If stack is empty, return without doing anything
            if (backStack.isEmpty()) return false

            backStack.pop()
            // After the pop this is the new top, or null when the stack is now empty.
            val nextState = backStack.lastOrNull()
            val launch = nextState?.let {
                coroutineScope.launch {
                    mutableEvents.emit(it)
                }
            }

            // With nothing left, clear() emits null instead of a state.
            if (launch == null) {
                clear()
            }
            return true
        }

        /**
         * Pushes a new state onto the stack with special case handling:
         * - Handles ShowError states (removes existing ShowError from stack)
         * - Manages ShowMerchantsList states (doesn't allow duplicates in a row)
         * - Prevents multiple consecutive MapLoadingState entries
         *
         * @param item The ProfileState to push onto the stack
         */
    fun push(item: ProfileState) {
            // Removes every ShowError, one per pass, rescanning after each removal until a pass
            // finds none. This runs before the ShowMerchantsList check, so errors are dropped even
            // when the item is then rejected.
            do {
                var indexToRemove = -1
                for (i in 0 until backStack.size) {
                    val it = backStack[i]
                    if (it is ProfileState.ShowError) {
                        indexToRemove = i
                        break
                    }
                }
                if (indexToRemove != -1) {
                    val elementToRemove = backStack[indexToRemove]
                    // remove() drops the first element equal to this one, which is also a
                    // ShowError.
                    backStack.remove(elementToRemove)
                }
            } while (indexToRemove != -1)


        // Special case: Handle ShowMerchantsList duplicates
            if (item is ProfileState.ShowMerchantsList) {
                // A list goes only onto an empty stack, replaces a list on top, or restarts the
                // stack after a map loading state; any other top rejects it without emitting.
                when (peekOrNull(backStack)) {
                    null -> Unit // Empty stack: just add the item
                    is ProfileState.ShowMerchantsList -> backStack.pop() // Remove duplicate list
                    is MapLoadingState -> clear() // Start over from the list
                    else -> return // Don't add this item if the top of the stack has something else
                }
            }
            // Special case: Prevent multiple consecutive MapLoadingState entries
            if (item is MapLoadingState) {
                // A map loading state on top is replaced, so two never sit next to each other.
                peekOrNull(backStack)?.let {
                    // Do not add MapLoading on top of each other
                    if (it is MapLoadingState) backStack.pop()
                }
            }
            // Every item that was not rejected above is pushed and emitted.
            backStack.push(item)
            coroutineScope.launch { mutableEvents.emit(item) }
        }

        /**
         * Clears all items from the stack and emits null to signal empty state
         */
        fun clear() {
            backStack.removeAllElements()
            // Emits null even when the stack was already empty.
            coroutineScope.launch { mutableEvents.emit(null) }
        }
    }
