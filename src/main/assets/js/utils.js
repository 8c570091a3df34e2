// Shared by the home, menu and index pages.

function onReady(fn) {
    if (document.readyState !== 'loading') {
        fn();
    } else {
        document.addEventListener('DOMContentLoaded', fn);
    }
}

// The element itself or its nearest ancestor of the class, null where there is none.
function closestWithClass(element, className) {
    while (element && element.classList) {
        if (element.classList.contains(className)) {
            return element;
        }
        element = element.parentNode;
    }
    return null;
}

// Calls handler(element, event) for a click inside an element of the class.
function onClickOf(className, handler) {
    document.addEventListener('click', function (event) {
        var element = closestWithClass(event.target, className);
        if (element) {
            handler(element, event);
        }
    });
}

// Shows or hides the section whose id is prefix + the header's number (card-header-N).
function toggleSection(header, prefix) {
    var section = document.getElementById(prefix + header.id.replace('card-header-', ''));
    if (section) {
        section.classList.toggle('hidden');
        section.classList.remove('visible');
    }
}
